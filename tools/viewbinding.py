#!/usr/bin/env python3
"""generate-sources step: the view-binding classes that the Android build would generate.

For every binding class that the compiled sources import (pkg.databinding.FooBarBinding) and do not
hold themselves, writes pkg/databinding/FooBarBinding.java for res/layout/foo_bar.xml. A layout whose
root carries the tag "layout/foo_bar_0" gets data-binding classes (FooBarBinding and its Impl, as the
module's DataBinderMapperImpl expects); any other gets a view binding in the style
of module/over/databinding: one final field per view with an android:id (an <include> with an id
becomes the included layout's binding), the root, inflate() and bind().
usage: viewbinding.py <src-dir> <res-dir> <out-dir>
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

ANDROID = '{http://schemas.android.com/apk/res/android}'
WIDGET = {'View', 'ViewStub', 'SurfaceView', 'TextureView', 'WebView'}


def camel(name, upper=False):
    parts = [p for p in re.split(r'[_\W]+', name) if p]
    s = ''.join(p[:1].upper() + p[1:] for p in parts)
    return s if upper else s[:1].lower() + s[1:]


def view_class(tag):
    if '.' in tag:
        return tag
    if tag in WIDGET:
        return 'android.view.' + tag
    if tag == 'WebView':
        return 'android.webkit.WebView'
    return 'android.widget.' + tag


def layout_name(cls):
    return re.sub(r'(?<!^)([A-Z])', r'_\1', cls[:-len('Binding')]).lower()


def views(node, fields):
    for child in node:
        vid = child.get(ANDROID + 'id')
        if vid and '/' in vid:
            name = vid.split('/', 1)[1]
            if child.tag == 'include':
                inc = child.get('layout').split('/', 1)[1]
                fields.append((camel(name), None, name, camel(inc, True) + 'Binding'))
            else:
                fields.append((camel(name), view_class(child.tag), name, None))
        if child.tag not in ('include',):
            views(child, fields)


def write(out, pkg, cls, lines):
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, cls + '.java'), 'w') as fh:
        fh.write('\n'.join(lines))


def data_binding(pkg, cls, layout, root, out):
    """A layout whose root carries the tag "layout/<name>_0" is a data-binding layout: the abstract
    binding (fields, inflate through DataBindingUtil) and its Impl, which the module's
    DataBinderMapperImpl creates, binding no variables."""
    fields = []
    views(root, fields)
    app = pkg.rsplit('.databinding', 1)[0]
    head = ['// Generated at build time by tools/viewbinding.py from res/layout/%s.xml (data binding).' % layout,
            'package %s;' % pkg, '', 'import android.view.LayoutInflater;', 'import android.view.View;',
            'import android.view.ViewGroup;', 'import androidx.databinding.DataBindingComponent;',
            'import androidx.databinding.DataBindingUtil;', 'import androidx.databinding.ViewDataBinding;',
            'import %s.R;' % app, '']
    params = ''.join(', %s %s' % (t or b, f) for f, t, _, b in fields)
    write(out, pkg, cls, head + [
        'public abstract class %s extends ViewDataBinding {' % cls] +
        ['  public final %s %s;' % (t or b, f) for f, t, _, b in fields] + [
        '', '  protected %s(Object component, View root, int localFieldCount%s) {' % (cls, params),
        '    super(component, root, localFieldCount);'] +
        ['    this.%s = %s;' % (f, f) for f, *_ in fields] + ['  }', '',
        '  public static %s inflate(LayoutInflater inflater) {' % cls,
        '    return inflate(inflater, null, false);', '  }', '',
        '  public static %s inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {' % cls,
        '    return DataBindingUtil.inflate(inflater, R.layout.%s, root, attachToRoot);' % layout, '  }', '}', ''])
    impl = cls + 'Impl'
    write(out, pkg, impl, head + [
        'public class %s extends %s {' % (impl, cls),
        '  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();',
        '  static {'] + ['    sViewsWithIds.put(R.id.%s, %d);' % (n, i + 1) for i, (_, _, n, _) in enumerate(fields)] + ['  }', '',
        '  public %s(DataBindingComponent component, View root) {' % impl,
        '    this(component, root, mapBindings(component, root, %d, null, sViewsWithIds));' % (len(fields) + 1), '  }', '',
        '  private %s(DataBindingComponent component, View root, Object[] bindings) {' % impl,
        '    super(component, root, 0%s);' % ''.join(', (%s) bindings[%d]' % (t or b, i + 1) for i, (f, t, _, b) in enumerate(fields)),
        '    ((View) bindings[0]).setTag(null);', '    setRootTag(root);', '    invalidateAll();', '  }', '',
        '  @Override public void invalidateAll() { requestRebind(); }',
        '  @Override public boolean hasPendingBindings() { return false; }',
        '  @Override public boolean setVariable(int variableId, Object variable) { return false; }',
        '  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }',
        '  @Override protected void executeBindings() { }', '}', ''])


def generate(pkg, cls, res, out):
    layout = layout_name(cls)
    path = os.path.join(res, 'layout', layout + '.xml')
    if not os.path.exists(path):
        return False
    root = ET.parse(path).getroot()
    if root.get(ANDROID + 'tag') == 'layout/%s_0' % layout:
        data_binding(pkg, cls, layout, root, out)
        return True
    root_type = 'android.view.View' if root.tag == 'merge' else view_class(root.tag)
    fields = []
    rid = root.get(ANDROID + 'id')
    if rid and '/' in rid:
        fields.append((camel(rid.split('/', 1)[1]), root_type, rid.split('/', 1)[1], None))
    views(root, fields)
    app = pkg.rsplit('.databinding', 1)[0]
    lines = ['// Generated at build time by tools/viewbinding.py from res/layout/%s.xml.' % layout,
             'package %s;' % pkg, '',
             'import android.view.LayoutInflater;', 'import android.view.View;',
             'import android.view.ViewGroup;', 'import androidx.annotation.NonNull;',
             'import androidx.annotation.Nullable;', 'import androidx.viewbinding.ViewBinding;',
             'import androidx.viewbinding.ViewBindings;', 'import %s.R;' % app, '',
             'public final class %s implements ViewBinding {' % cls,
             '  @NonNull private final %s rootView;' % root_type]
    for f, t, _, b in fields:
        lines.append('  @NonNull public final %s %s;' % (t or b, f))
    lines.append('')
    lines.append('  private %s(@NonNull %s rootView%s) {' % (
        cls, root_type, ''.join(', @NonNull %s %s' % (t or b, f) for f, t, _, b in fields)))
    lines.append('    this.rootView = rootView;')
    for f, *_ in fields:
        lines.append('    this.%s = %s;' % (f, f))
    lines += ['  }', '',
              '  @Override @NonNull public %s getRoot() { return rootView; }' % root_type, '',
              '  @NonNull public static %s inflate(@NonNull LayoutInflater inflater) {' % cls,
              '    return inflate(inflater, null, false);', '  }', '',
              '  @NonNull public static %s inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {' % cls,
              '    View root = inflater.inflate(R.layout.%s, parent, false);' % layout,
              '    if (attachToParent) {', '      parent.addView(root);', '    }',
              '    return bind(root);', '  }', '',
              '  @NonNull public static %s bind(@NonNull View rootView) {' % cls]
    for f, t, name, b in fields:
        if rid and name == rid.split('/', 1)[1]:
            lines.append('    %s %s = (%s) rootView;' % (t, f, t))
            continue
        lines.append('    View %sView = ViewBindings.findChildViewById(rootView, R.id.%s);' % (f, name))
        lines.append('    if (%sView == null) {' % f)
        lines.append('      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.%s)));' % name)
        lines.append('    }')
        if b:
            lines.append('    %s %s = %s.bind(%sView);' % (b, f, b, f))
        else:
            lines.append('    %s %s = (%s) %sView;' % (t, f, t, f))
    lines.append('    return new %s((%s) rootView%s);' % (cls, root_type, ''.join(', ' + f for f, *_ in fields)))
    lines += ['  }', '}', '']
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, cls + '.java'), 'w') as fh:
        fh.write('\n'.join(lines))
    for _, _, _, b in fields:
        if b and not os.path.exists(os.path.join(d, b + '.java')):
            generate(pkg, b, res, out)
    return True


def main():
    src, res, out = sys.argv[1:4]
    wanted = set()
    for dirpath, _, files in os.walk(src):
        for name in files:
            if name.endswith(('.java', '.kt')):
                text = open(os.path.join(dirpath, name), encoding='utf-8').read()
                wanted.update(re.findall(r'\b(com\.tormeria\.[a-z0-9_.]+\.databinding)\.([A-Z]\w*Binding)(?:Impl)?\b', text))
    made = 0
    for pkg, cls in sorted(wanted):
        if os.path.exists(os.path.join(src, *pkg.split('.'), cls + '.java')):
            continue
        made += generate(pkg, cls, res, out)
    print('[viewbinding] %d binding classes generated' % made)


if __name__ == '__main__':
    main()

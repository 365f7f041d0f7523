// Rewrites support-library names in library bytecode to their AndroidX classes, as the Android
// build's Jetifier does (SmartRefreshLayout 2.0.6 is published against android.support).
// usage: java -cp asm.jar:asm-commons.jar jetify.java <out-classes-dir> <jar>...
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class jetify {
    /**
     * Prefix pairs checked in order, and the first match wins, so each specific class such as
     * ViewPager must stay above the broader package prefix (android/support/v4/view/) that would
     * also match it.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    if (name.startsWith(m[0])) {
                        // Only the prefix is replaced, so nested classes follow their outer class;
                        // for example, android/support/v4/view/ViewPager$OnPageChangeListener
                        // becomes androidx/viewpager/widget/ViewPager$OnPageChangeListener.
                        return m[1] + name.substring(m[0].length());
                    }
                }
                return name;
            }
        };
        // args[0] is the output directory, so the jars start at index 1.
        for (int i = 1; i < args.length; i++) {
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[i]))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    // Resources and other non-class entries are not copied to the output.
                    if (!e.getName().endsWith(".class")) continue;
                    byte[] bytes = in.readAllBytes();
                    // ISO-8859-1 maps each byte to one char, so this searches the raw class bytes;
                    // classes without the string are skipped and not written.
                    if (!new String(bytes, "ISO-8859-1").contains("android/support/")) continue;
                    // Flags 0 make the writer keep existing stack sizes and frames instead of
                    // recomputing them.
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(w, remapper), 0);
                    // The output path keeps the entry name, so a later jar with the same entry
                    // overwrites it.
                    Path out = Paths.get(args[0], e.getName());
                    Files.createDirectories(out.getParent());
                    Files.write(out, w.toByteArray());
                }
            }
        }
    }
}

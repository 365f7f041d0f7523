package com.tormeria.common.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Creates the view model and the binding that a base screen names as its type arguments
 * (BaseActivity&lt;VM, B&gt;): the binding through its static inflate, as the generated classes offer.
 */
final class BindingReflect {
    private BindingReflect() {
    }

    private static Class<?> argument(Class<?> cls, int index) {
        Type type = cls.getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            cls = cls.getSuperclass();
            type = cls.getGenericSuperclass();
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
        if (arg instanceof TypeVariable) {
            // a screen started as its open generic class: its bound names the class
            arg = ((TypeVariable<?>) arg).getBounds()[0];
        }
        return arg instanceof Class ? (Class<?>) arg : (Class<?>) ((ParameterizedType) arg).getRawType();
    }

    @SuppressWarnings("unchecked")
    static <VM extends ViewModel> VM viewModel(ViewModelStoreOwner owner, Class<?> screen) {
        Class<?> cls = argument(screen, 0);
        return (VM) new ViewModelProvider(owner, new ViewModelProvider.NewInstanceFactory()).get((Class<ViewModel>) cls);
    }

    @SuppressWarnings("unchecked")
    static <B extends ViewBinding> B binding(Class<?> screen, LayoutInflater inflater, ViewGroup parent) {
        try {
            return (B) argument(screen, 1)
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, parent, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inflate the binding of " + screen.getName(), e);
        }
    }
}

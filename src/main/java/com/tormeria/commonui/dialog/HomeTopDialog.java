/*
 * Shows a list of menu entries as a plain item dialog. The caller supplies the entries and a
 * listener once, at construction. showMenuDialog copies each entry's name into an array in list
 * order, so the index the dialog reports on a tap is that entry's position in menuList.
 */
package com.tormeria.commonui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * The home page's top-right menu; a tap hands the entry's position to the listener.
 */
public class HomeTopDialog {
    private final Context context;
    /**
     * Held by reference, so entries changed before showMenuDialog runs show up in the labels it
     * builds.
     */
    private final List<MenuBean> menuList;
    private final OnMenuClickListener listener;

    public interface OnMenuClickListener {
        void onClick(int position);
    }

    public static class MenuBean {
        private final String name;
        private final int icon;

        public MenuBean(String name, int icon) {
            this.name = name;
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public int getIcon() {
            return icon;
        }
    }

    public HomeTopDialog(Context context, List<MenuBean> menuList, OnMenuClickListener listener) {
        this.context = context;
        this.menuList = menuList;
        this.listener = listener;
    }

    public void showMenuDialog() {
        String[] names = new String[menuList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = menuList.get(i).getName();
        }
        // An empty list gives an empty dialog, because names then has length 0. On a tap, the
        // listener gets the index the dialog reports.
        new AlertDialog.Builder(context)
                .setItems(names, (d, which) -> listener.onClick(which))
                .show();
    }
}

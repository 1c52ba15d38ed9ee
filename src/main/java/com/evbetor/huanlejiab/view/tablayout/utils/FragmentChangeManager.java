/*
 * Keeps a list of fragments in one container and switches which one is visible by showing one and
 * hiding the rest. Fragments are never removed or re-added, so each keeps its state across
 * switches.
 */
package com.evbetor.huanlejiab.view.tablayout.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Adds all fragments to one container and shows one of them at a time.
 */
public class FragmentChangeManager {

    private final FragmentManager fragmentManager;
    private final ArrayList<Fragment> fragments;

    public FragmentChangeManager(FragmentManager fm, int containerViewId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fm;
        this.fragments = fragments;
        for (Fragment fragment : fragments) {
            // Each fragment gets its own transaction that adds it already hidden, so none appears
            // before the first switch.
            fm.beginTransaction().add(containerViewId, fragment).hide(fragment).commit();
        }
        // Index 0 is shown first; with an empty list this commits an empty transaction and nothing
        // is shown.
        setFragments(0);
    }

    /**
     * Shows the fragment at index and hides the others.
     */
    public void setFragments(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // An index outside 0..size-1 matches no fragment, so every fragment ends up hidden.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();
    }
}

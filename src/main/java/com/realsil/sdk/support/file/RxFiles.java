/*
 * Gives callers an Observable for one file pick by attaching a headless RxFileFragment to the
 * fragment manager of an activity or a fragment and routing the chooser result through a fresh
 * PublishSubject. The fragment is looked up by TAG or added on first use, and a lazy provider
 * caches it. Each request sets a new subject on the fragment before opening the chooser; the
 * subject emits the path once and then completes, or completes empty.
 */
package com.realsil.sdk.support.file;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class RxFiles {
    public static final String TAG = RxFiles.class.getSimpleName();
    public static final String RX_FILE_TYPE_ALL = "*/*";
    public static final String RX_FILE_TYPE_FILE = "file/*";

    public RxFiles(FragmentActivity activity) {
        // An activity host uses its support manager and a fragment host uses its child manager, so
        // the headless fragment lives and dies with its host.
        this.fragmentProvider = lazyFragment(activity.getSupportFragmentManager());
    }

    public RxFiles(Fragment fragment) {
        this.fragmentProvider = lazyFragment(fragment.getChildFragmentManager());
    }

    public Lazy<RxFileFragment> fragmentProvider;

    public static RxFileFragment fragmentFor(RxFiles holder, FragmentManager fragmentManager) {
        return holder.getOrCreateFragment(fragmentManager);
    }

    @FunctionalInterface
    public interface Lazy<V> {
        @NonNull
        V get();
    }

    @Nullable
    public final RxFileFragment findFragment(FragmentManager fragmentManager) {
        return (RxFileFragment) fragmentManager.findFragmentByTag(TAG);
    }

    public final Lazy<RxFileFragment> lazyFragment(final FragmentManager fragmentManager) {
        return new Lazy<RxFileFragment>() {
            RxFileFragment fragment;

            @NonNull
            @Override
            public synchronized RxFileFragment get() {
                // The first get looks up or adds the fragment and caches it; synchronized stops
                // two concurrent first calls from both doing this.
                if (fragment == null) {
                    fragment = fragmentFor(RxFiles.this, fragmentManager);
                }
                return fragment;
            }
        };
    }

    public final RxFileFragment getOrCreateFragment(FragmentManager fragmentManager) {
        @Nullable RxFileFragment fragment = findFragment(fragmentManager);
        final boolean fragmentNotFound = (fragment == null);
        if (fragmentNotFound) {
            fragment = new RxFileFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // commitNow adds the fragment synchronously, so a later findFragmentByTag(TAG) returns
            // it and the chooser can start from it right away.
            fragmentTransaction.add(fragment, TAG).commitNow();
        }

        return fragment;
    }

    public Observable<String> request() {
        // makeup file request
        List<PublishSubject<String>> filePathList = new ArrayList<>();
        // send subject to fragment
        PublishSubject<String> subject = PublishSubject.create();
        // setup subject on fragment, for sending data back when RESULT_OK
        fragmentProvider.get().setSubject(subject);
        filePathList.add(subject);
        // The subject is set on the fragment before the chooser opens so the result reaches it;
        // subscribers must subscribe before the result arrives, because a PublishSubject does not
        // replay.
        fragmentProvider.get().openFileChooser(RX_FILE_TYPE_ALL);
        return subject;
    }

    public Observable<String> request(String subType) {
        // makeup file request
        List<PublishSubject<String>> filePathList = new ArrayList<>();
        // send subject to fragment
        PublishSubject<String> subject = PublishSubject.create();
        // setup subject on fragment, for sending data back when RESULT_OK
        fragmentProvider.get().setSubject(subject);
        filePathList.add(subject);
        fragmentProvider.get().openFileChooser(subType, RX_FILE_TYPE_ALL);
        return subject;
    }

    public Observable<String> request(String subType, String mimeType) {
        // makeup file request
        List<PublishSubject<String>> filePathList = new ArrayList<>();
        // send subject to fragment
        PublishSubject<String> subject = PublishSubject.create();
        // setup subject on fragment, for sending data back when RESULT_OK
        fragmentProvider.get().setSubject(subject);
        filePathList.add(subject);
        fragmentProvider.get().openFileChooser(subType, mimeType);
        return subject;
    }
}

/*
 * Builds a component value in one of two ways, chosen by kind. Kind 0 produces a LibraryVersion
 * labelled with name, whose version string describes the running app or device according to the
 * payload's extractor kind. Every other kind delegates to the payload Component's factory inside a
 * trace section named by name. Unavailable data yields an empty version string rather than null,
 * which LibraryVersion would reject.
 */
package app.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Trace;

import androidx.appcompat.widget.x3_2;

import com.google.firebase.FirebaseCommonRegistrar;

import components.Component;
import components.ComponentFactory;

import extractors.VersionExtractor;

public final class LibraryVersionComponent implements ComponentFactory {

    public final int kind;
    public final String name;
    public final Object payload;

    public LibraryVersionComponent(int kind, Object payload, String name) {
        this.kind = kind;
        this.name = name;
        this.payload = payload;
    }

    @Override
    public final Object create(x3_2 container) {
        String versionStr;

        int kind = this.kind;
        String name = this.name;
        Object payload = this.payload;

        switch (kind) {
            case 0:
                MainBaseActivity activity = (MainBaseActivity) payload;
                // The Context comes from the container passed to create, while the choice of
                // detail comes from the payload's VersionExtractor kind.
                Context context = (Context) container.b(Context.class);

                switch (((VersionExtractor) activity).kind) {
                    case 19:
                        // Kind 19 reports the target SDK as text, so a target of 34 becomes "34";
                        // a missing ApplicationInfo gives "".
                        ApplicationInfo appInfo = context.getApplicationInfo();

                        if (appInfo != null) {
                            int targetSdk = appInfo.targetSdkVersion;
                            versionStr = String.valueOf(targetSdk);
                        } else {
                            versionStr = "";
                        }

                        return new LibraryVersion(name, versionStr);

                    case 20:
                        appInfo = context.getApplicationInfo();
                        // minSdkVersion is read only from API 24, where ApplicationInfo gained
                        // that field; earlier releases report an empty string.
                        if (appInfo != null && Build.VERSION.SDK_INT >= 24) {
                            int minSdk = appInfo.minSdkVersion;
                            versionStr = String.valueOf(minSdk);
                        } else {
                            versionStr = "";
                        }

                        return new LibraryVersion(name, versionStr);

                    case 21:
                        int androidVersion = Build.VERSION.SDK_INT;
                        // Features are checked in the order tv, watch, auto (API 23+), embedded
                        // (API 26+), so a device reporting several gets the first match; none
                        // gives an empty string.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            versionStr = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            versionStr = "watch";
                        } else if (androidVersion >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            versionStr = "auto";
                        } else if (androidVersion >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            versionStr = "embedded";
                        } else {
                            versionStr = "";
                        }

                        return new LibraryVersion(name, versionStr);

                    default:
                        // Any other extractor kind reports the installer package name, passed
                        // through FirebaseCommonRegistrar.a; an unknown installer (null) gives an
                        // empty string.
                        versionStr = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (versionStr != null) {
                            versionStr = FirebaseCommonRegistrar.a(versionStr);
                        } else {
                            versionStr = "";
                        }

                        return new LibraryVersion(name, versionStr);
                }

            default:
                Component wrapper = (Component) payload;

                Object result;
                try {
                    // endSection sits in finally so the section opened under name is closed even
                    // when the factory throws; the factory's result is returned unchanged.
                    Trace.beginSection(name);
                    result = wrapper.factory.create(container);
                } finally {
                    Trace.endSection();
                }

                return result;
        }
    }
}

/*
 * Loads the settings preference screen and wires each keyed preference to an action. The actions
 * open the license screen or a developer page, open the store listing for rating or updating, show
 * a share chooser, or start a feedback email prefilled with device details. The installed version
 * name is read once in onCreate. It becomes the Version summary, and the feedback listener
 * captures it for the email subject. Static helpers build a readable device name and delete a file
 * tree.
 */
package com.evbero.photocollege;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.instaframepiccollage.nearme.gamecenter.R;

import java.io.File;

public class SettingsFragment extends PreferenceFragment {
    /**
     * Rebuilt from scratch on each ShareApp click; only that listener writes it.
     */
    Intent shareIntent;

    /**
     * Uppercases the first letter at the start and after any whitespace, leaving every other
     * character as it is, e.g. "iphone x" becomes "Iphone X". A leading non-letter does not clear
     * the flag, so "3d view" gives "3D View". Existing capitals are not lowered, and null or empty
     * input is returned unchanged.
     */
    private static String capitalizeWords(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase = phrase + Character.toUpperCase(c);
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase = phrase + c;
            }
        }
        return phrase;
    }

    /**
     * Deletes children depth-first before the directory itself and returns false at the first
     * failure, which can leave the tree partly deleted. For a plain file the loop is skipped and
     * the file is deleted directly. dir must not be null, because it is dereferenced after the
     * guard.
     */
    public static boolean deleteRecursively(File dir) {
        if (!(dir == null || !dir.isDirectory())) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursively(new File(dir, children[i]))) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * If the model already starts with the manufacturer string, e.g. "maker" and "maker X1", only
     * the model is capitalized, giving "Maker X1" rather than a doubled name. Otherwise the
     * capitalized manufacturer is joined to the raw model, e.g. "maker" and "x1" give "Maker x1".
     * The prefix check is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        }
        return capitalizeWords(manufacturer) + " " + model;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.c);
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Declared final so the feedback listener below can capture it for the email subject.
        final String versionName = info.versionName;
        // Every key passed to findPreference must exist in the preference XML, or the lookup
        // returns null and setting the listener throws. Each listener returns true to mark the
        // click as handled.
        findPreference("Licence").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent1 = new Intent(SettingsFragment.this.getActivity().getApplicationContext(), LicenseActivity.class);
                SettingsFragment.this.startActivity(intent1);
                return true;
            }
        });
        findPreference("MoreApp").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Log.d("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ", "MORE APPS");
                SettingsFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                return true;
            }
        });
        findPreference("RateUs").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    // Tries the market: scheme first, which a store app handles. If no activity
                    // accepts it, the same listing opens as an http link.
                    SettingsFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + SettingsFragment.this.getActivity().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    SettingsFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + SettingsFragment.this.getActivity().getPackageName())));
                }
                return true;
            }
        });
        findPreference("ShareApp").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SettingsFragment.this.shareIntent = new Intent();
                SettingsFragment.this.shareIntent.setAction("android.intent.action.SEND");
                SettingsFragment.this.shareIntent.setType("text/plain");
                // Combines the app name resource with a store link built from this app's package
                // name.
                String str = "Check out " + SettingsFragment.this.getResources().getString(R.string.a) + ", the free app for create best photo. https://play.google.com/store/apps/details?id=" + SettingsFragment.this.getActivity().getPackageName();
                SettingsFragment.this.shareIntent.putExtra("android.intent.extra.TEXT", str);
                SettingsFragment.this.startActivity(Intent.createChooser(SettingsFragment.this.shareIntent, "Share " + SettingsFragment.this.getResources().getString(R.string.a)));
                return true;
            }
        });
        findPreference("FeedBack").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Screen height and width in pixels are read from the window's default display and
                // go into the email body.
                DisplayMetrics displaymetrics = new DisplayMetrics();
                SettingsFragment.this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;
                Intent email = new Intent("android.intent.action.SEND");
                email.setType("message/rfc822");
                // EXTRA_EMAIL takes a String array, so the single address resource is wrapped in
                // one.
                email.putExtra("android.intent.extra.EMAIL", new String[]{SettingsFragment.this.getResources().getString(R.string.S2)});
                // The subject joins the app name and the version name read in onCreate.
                email.putExtra("android.intent.extra.SUBJECT", SettingsFragment.this.getResources().getString(R.string.a) + " " + versionName);
                email.putExtra("android.intent.extra.TEXT", "\n Device :" + SettingsFragment.getDeviceName() + "\n SystemVersion:" + Build.VERSION.SDK_INT + "\n Display Height  :" + height + "px\n Display Width  :" + width + "px\n\n Please write your problem to us we will try our best to solve it ..\n");
                SettingsFragment.this.startActivity(Intent.createChooser(email, "Send Email"));
                return true;
            }
        });
        findPreference("Update").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    // Uses the same market-then-http fallback as RateUs and opens the app's store
                    // listing.
                    SettingsFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + SettingsFragment.this.getActivity().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    SettingsFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + SettingsFragment.this.getActivity().getPackageName())));
                }
                return true;
            }
        });
        // Shows the installed version name as the summary of the Version entry.
        findPreference("Version").setSummary(versionName);
    }
}

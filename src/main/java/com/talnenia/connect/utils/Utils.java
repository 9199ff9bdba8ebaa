/*
 * Uses the application context for app-wide tasks: reading sign-in values from Prefs, toasts and
 * snackbars, starting activities, view and share intents, a storage permission check, escaped
 * HTML, and logout. Each intent helper adds FLAG_ACTIVITY_NEW_TASK when its context is not an
 * Activity, because Android will not start an activity from such a context without it.
 */
package com.talnenia.connect.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.hawk.Hawk;
import com.pixplicity.easyprefs.library.Prefs;
import com.talnenia.connect.persistance.dao.ApplicationDao;
import com.talnenia.connect.views.launcher.LauncherActivity;

public class Utils {
    private final Context context;

    public Utils(Context context) {
        // Keeps only the application context, so a Utils instance held for a long time does not
        // keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    public String getToken() {
        // Returns "" when no token is stored, for example after logoutUser has cleared Prefs.
        return Prefs.getString("token", "");
    }

    public String getOrgId() {
        return Prefs.getString("my_organization", "");
    }

    public String getCurrentAttemptId() {
        return Prefs.getString("currentAttemptId", "");
    }

    public Typeface getRegularFont() {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public void showError(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public void showMessage(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showSnack(String msg, View view) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    public void startNewActivity(Context ctx, Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(ctx, cls);
        if (bundle != null) intent.putExtras(bundle);
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public void openInChrome(String url, Context ctx) {
        // Uses the generic view intent, so the system or the user picks which app opens the url.
        startView(ctx, url);
    }

    public void openInBrowser(String url) {
        startView(context, url);
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app can handle the parsed
     * url.
     */
    private void startView(Context ctx, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public void sendInviteLink(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The organisation name comes from Prefs and falls back to "us". It is followed by a store
        // listing link built from this app's package name.
        intent.putExtra(Intent.EXTRA_TEXT, "Join " + Prefs.getString("orgname", "us") + " on the app: https://play.google.com/store/apps/details?id=" + ctx.getPackageName());
        Intent chooser = Intent.createChooser(intent, "Invite via");
        if (!(ctx instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(chooser);
    }

    public boolean checkPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public String getHtmlString(String text) {
        if (text == null) return "";
        // Escapes the text first and then turns newlines into <br>. So "a<b", a newline, then "c"
        // becomes a&lt;b<br>c inside the body.
        return "<html><body>" + Html.escapeHtml(text).replace("\n", "<br>") + "</body></html>";
    }

    public void logoutUser(Context ctx, Activity activity, ApplicationDao dao) {
        Prefs.clear();
        Hawk.deleteAll();
        // Prefs and Hawk are cleared on the calling thread. The database wipe runs on a new
        // background thread and may still be running when the launcher starts.
        new Thread(dao::deleteAllData).start();
        Intent intent = new Intent(ctx, LauncherActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return to
        // signed-in screens. finish also closes the calling activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
        activity.finish();
    }
}

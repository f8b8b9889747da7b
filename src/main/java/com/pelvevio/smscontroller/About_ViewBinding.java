/*
 * Wires the About screen's mail, Telegram and website views to the matching methods on About, and
 * removes those click handlers again on unbind. The constructor looks up each view as required.
 * unbind finds them again by id in the kept root view and clears their listeners.
 */
package com.pelvevio.smscontroller;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class About_ViewBinding implements Unbinder {
    private View source;

    public About_ViewBinding(final About target, View source) {
        this.source = source;
        View view;
        // The quoted text names the target method and only appears in the error raised when the
        // layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.about_mail, "method 'onMailClick'");
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMailClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.telegram, "method 'onTelegramClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTelegramClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.website, "method 'onWebsiteClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWebsiteClick();
            }
        });
    }

    @Override
    public void unbind() {
        source.findViewById(R.id.about_mail).setOnClickListener(null);
        source.findViewById(R.id.telegram).setOnClickListener(null);
        source.findViewById(R.id.website).setOnClickListener(null);
        // Dropping the root view ends the binding, so unbind is meant to run once.
        source = null;
    }
}

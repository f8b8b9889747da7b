/*
 * Opens contact targets outside the app. Mail uses ACTION_SENDTO on a mailto URI built from the
 * support_email string, and the Telegram and website entries use ACTION_VIEW on a URI read from a
 * string resource. ButterKnife.bind runs after setContentView, so the layout's views exist when
 * they are bound.
 */
package com.pelvevio.smscontroller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Contact screen: mail, Telegram and website entries, bound through About_ViewBinding.
 */
public class About extends AppCompatActivity {
    private void openLink(int linkRes) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(linkRes))));
    }

    void onMailClick() {
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email))));
    }

    void onTelegramClick() {
        openLink(R.string.telegram_link);
    }

    void onWebsiteClick() {
        openLink(R.string.website_link);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
    }
}

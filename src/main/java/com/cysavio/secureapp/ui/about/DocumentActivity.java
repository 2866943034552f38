/*
 * Shows a title, body text and icon whose resource ids arrive as intent extras written by
 * createIntent. onCreate sets the layout, binds views, enables Up and applies the three ids before
 * ActivitySetup.apply. The extra keys in createIntent and onCreate must stay identical.
 */
package com.cysavio.secureapp.ui.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.ActivitySetup;
import unnamed.BaseActivity;
import unnamed.R2;
import unnamed.ViewIds;

public class DocumentActivity extends BaseActivity {

    public static Intent createIntent(Context context,
                                      @StringRes int titleRes,
                                      @StringRes int textRes,
                                      @DrawableRes int iconRes) {
        Intent intent = new Intent(context, DocumentActivity.class);
        // The keys must match the getIntExtra calls in onCreate.
        intent.putExtra("title_arg", titleRes);
        intent.putExtra("text_arg", textRes);
        intent.putExtra("image_arg", iconRes);
        return intent;
    }

    @BindView(ViewIds.toolbar)
    Toolbar toolbar;

    @BindView(ViewIds.iv_icon)
    ImageView ivIcon;

    @BindView(ViewIds.tv_text)
    TextView tvText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.activity_document);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Launch only through createIntent: a missing extra defaults to 0, which is not a resource
        // id, so the title and text lookups would fail.
        setTitle(getIntent().getIntExtra("title_arg", 0));
        tvText.setText(getIntent().getIntExtra("text_arg", 0));
        ivIcon.setImageResource(getIntent().getIntExtra("image_arg", 0));

        ActivitySetup.apply(this);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back and reports the event as handled.
        onBackPressed();
        return true;
    }
}

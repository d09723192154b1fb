/*
 * Lets the user edit a company name, an email body text and a logo image, keeping the two strings
 * in the "FINANCIAL_CALCULATORS" shared preferences and the logo as logo.jpg in the external cache
 * directory. onCreate builds the screen and calls loadSettings, which fills the fields from
 * storage and wires the logo, OK and reset listeners. Picking an image goes through
 * onActivityResult, which only replaces the in-memory logoBitmap. Nothing reaches storage until
 * OK, which writes or deletes the logo file, commits both strings and finishes with RESULT_OK.
 */
package com.pelvelin.calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.finance.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ReportSettings extends androidx.appcompat.app.AppCompatActivity {
    ImageView logoView;
    EditText companyName,emailBodyInput;
    /**
     * Pending logo shown on screen; null means no logo, and OK then deletes the stored file
     * instead of writing one.
     */
    Bitmap logoBitmap;
    private Context context = ReportSettings.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStatusBarTheme(this);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // The Up arrow this enables is handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("Settings");
        setContentView(R.layout.report_settings);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        loadSettings();
    }

    private void loadSettings() {
        SharedPreferences prefs = getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
        String company = prefs.getString("company_name", "");
        companyName = findViewById(R.id.name);
        companyName.setText(company);
        logoView = findViewById(R.id.logo);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile gives null when the file is absent or unreadable, so the layout's own image
        // stays in place.
        logoBitmap = BitmapFactory.decodeFile(getExternalCacheDir().getPath() + "/logo.jpg",options);
        if (logoBitmap!=null)
            logoView.setImageBitmap(logoBitmap);

        emailBodyInput = findViewById(R.id.emailBodyText);
        emailBodyInput.setText(prefs.getString("email_body_text", null));
        Button okButton = findViewById(R.id.ok);
        Button resetButton = findViewById(R.id.reset);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent,1);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(companyName.getApplicationWindowToken(), 0);
                    imm.hideSoftInputFromWindow(emailBodyInput.getApplicationWindowToken(), 0);
                    // The file is rewritten at JPEG quality 100 on every OK, so a reset followed
                    // by OK removes a previously saved logo.
                    if (logoBitmap != null) {
                        FileOutputStream out = new FileOutputStream(new File(getExternalCacheDir().getPath() + "/logo.jpg"));
                        logoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    } else {
                        File logo = new File(getExternalCacheDir().getPath() + "/logo.jpg");
                        if (logo.exists())
                            logo.delete();
                    }
                    SharedPreferences prefs = getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefEditor = prefs.edit();
                    prefEditor.putString("company_name", companyName.getText().toString().trim());
                    prefEditor.putString("email_body_text", emailBodyInput.getText().toString().trim());
                    // commit writes synchronously, so the values are stored before the caller
                    // resumes after finish.
                    prefEditor.commit();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears only the screen and logoBitmap; storage changes only if OK is
                // pressed afterwards.
                companyName.setText(null);
                emailBodyInput.setText(null);
                logoView.setImageResource(R.drawable.placeholder);
                logoBitmap = null;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent or an unreadable URI throws inside the try and is only logged.
        if (requestCode==1 && resultCode==RESULT_OK) {
            try {
                Uri imageUri = data.getData();
                InputStream imageStream = getContentResolver().openInputStream(imageUri);
                // Decoded into a local, so a file that is no image leaves the current logo.
                Bitmap picked = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                float density = getResources().getDisplayMetrics().density;
                float wid = picked.getWidth();
                float hig = picked.getHeight();
                float size = 60;
                // scale to a fixed height of 60dp, keeping the aspect ratio
                int height = Math.round(size * density);
                // Float division keeps the ratio exact, e.g. density 2 gives height 120 px, and a
                // 400x200 picture gives width round(120 * 400 / 200) = 240.
                int width = Math.round(height * wid / hig);
                // Filtering is off, so the scaling uses nearest-neighbour sampling.
                logoBitmap = Bitmap.createScaledBitmap(picked, width, height, false);
                if (logoView != null)
                    logoView.setImageBitmap(logoBitmap);
            } catch (Exception e){
                e.printStackTrace();

            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving this way sets no result, so the caller receives the default RESULT_CANCELED.
            onBackPressed();
            return true;
        } else {
            return false;
        }
    }
}

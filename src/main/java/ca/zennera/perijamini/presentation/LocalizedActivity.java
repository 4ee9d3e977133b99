/*
 * Every activity that extends this one has its resources resolved in the language stored in
 * PerijaStorageImpl.
 */
package ca.zennera.perijamini.presentation;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import datasource.PerijaStorageImpl;

/** An activity shown in the language stored in the settings. */
public abstract class LocalizedActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        // The configuration is copied so the incoming context's own configuration is left
        // unchanged.
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(new Locale(new PerijaStorageImpl(newBase).getLanguage()));
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }
}

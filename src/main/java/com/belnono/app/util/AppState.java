package com.belnono.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.belnono.app.BaseApplication;
import com.belnono.app.base.database.DatabaseHelper;
import com.belnono.app.models.Category;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.SourceLanguage;
import com.belnono.app.noorlifeapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: label translation, languages and locale, prices and the layout settings.
 */
public class AppState {

    /**
     * The translation of the label whose English text is key, else the key itself.
     */
    public static String translate(String key, List<LanguageLabels> labels) {
        if (labels != null) {
            for (LanguageLabels label : labels) {
                if (key.equalsIgnoreCase(label.getLabel()) && label.getTranslation() != null
                        && label.getTranslation().length() > 0) {
                    return label.getTranslation();
                }
            }
        }
        return key;
    }

    /**
     * The stored language with this name (any case), or null.
     */
    public static SourceLanguage findLanguage(String name) {
        for (SourceLanguage language : getSourceLanguages()) {
            if (language.getName().equalsIgnoreCase(name)) {
                return language;
            }
        }
        return null;
    }

    public static void setLocale(Context context, String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static List<SourceLanguage> getSourceLanguages() {
        return new DatabaseHelper().getSourceLanguages();
    }

    /**
     * The stored languages other than English.
     */
    public static List<SourceLanguage> getAvailableLanguages() {
        List<SourceLanguage> languages = new ArrayList<>();
        for (SourceLanguage language : getSourceLanguages()) {
            if (!language.getName().equalsIgnoreCase("English")) {
                languages.add(language);
            }
        }
        return languages;
    }

    /**
     * The price with two decimals, written in the digits of the named language; a value that is
     * not a number is returned as it is.
     */
    public static String formatPrice(String value, String languageName) {
        SourceLanguage language = findLanguage(languageName);
        Locale locale = language != null ? new Locale(language.getCode()) : Locale.ENGLISH;
        try {
            return String.format(locale, "%.2f", Double.parseDouble(value));
        } catch (NumberFormatException | NullPointerException e) {
            return value;
        }
    }

    /**
     * Returns the list with the category moved to its first place.
     */
    public static List<Category> moveCategoryToFront(List<Category> categories, Category category) {
        categories.remove(category);
        categories.add(0, category);
        return categories;
    }

    public static boolean usesAlternateLayout() {
        return BaseApplication.getContext().getResources().getBoolean(R.bool.uses_alternate_layout);
    }

    public static boolean useDefaultAppName() {
        return BaseApplication.getContext().getResources().getBoolean(R.bool.use_default_app_name);
    }
}

/*
 * Loads font files from the app's assets and caches each Typeface by its asset path in a single,
 * lazily created instance, so repeated views reuse one object per font. The static
 * loadFromTypedArray overloads scan a view's styled attributes for the custom typeface attribute
 * and apply the cached font, skipping that step in the layout editor. loadFromTypefacename does
 * the same from a plain name string.
 */
package com.lorbevel.chancetalk.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbevel.chancetalk.R;

import java.util.HashMap;
import java.util.Map;

public class TypefaceLoader {

    private static final String TAG = "TypefaceLoader";


    /**
     * Created on the first getInstance call and kept for the process lifetime, together with every
     * Typeface it has cached.
     */
    private static TypefaceLoader instance = null;

    public static TypefaceLoader getInstance() {
        if( instance == null )
            instance = new TypefaceLoader();
        return instance;
    }

    /**
     * Keyed by the exact asset path string; entries are only added, never removed.
     */
    private Map<String,Typeface> typefaceMap = new HashMap<>();

    private TypefaceLoader() {
    }

    public Typeface getTypefaceFromAssets(Context context, String name) {

        if (typefaceMap.containsKey(name)) {
            return typefaceMap.get(name);
        }

        Log.d(TAG, "typeface : " + name);

        // createFromAsset throws if the asset cannot be loaded. In that case nothing is cached,
        // and the next call with the same name tries again.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), name);
        typefaceMap.put(name, typeface);
        return typeface;
    }

    public static void loadFromTypedArray(TextView textView, TypedArray a) {
        // In the layout editor with no attributes set, this returns at once; otherwise the loop
        // below handles everything, including skipping the font in edit mode.
        if( a.getIndexCount() == 0 )
            if( textView.isInEditMode() )
                return;

        // getIndexCount and getIndex cover only attributes actually set on the view, so a view
        // without the typeface attribute keeps its current font. The TypedArray is not recycled
        // here; that stays with the caller.
        for (int index = 0; index < a.getIndexCount(); ++index) {
            int attr = a.getIndex(index);

            switch(attr) {
                case R.styleable.CompatFontStyleableView_typeface:
                    if( !textView.isInEditMode() ) {
                        // The attribute's string value serves both as the asset path and as the
                        // cache key.
                        textView.setTypeface(getInstance().getTypefaceFromAssets(textView.getContext(), a.getString(attr)));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same scan as the TextView overload, without its early edit-mode return. CheckedTextView,
     * Button and EditText are TextView subclasses, so which overload runs depends on the static
     * type at the call site.
     */
    public static void loadFromTypedArray(CheckedTextView checkedTextView, TypedArray a) {
        for (int index = 0; index < a.getIndexCount(); ++index) {
            int attr = a.getIndex(index);

            switch(attr) {
                case R.styleable.CompatFontStyleableView_typeface:
                    if( !checkedTextView.isInEditMode() ) {
                        checkedTextView.setTypeface(getInstance().getTypefaceFromAssets(checkedTextView.getContext(), a.getString(attr)));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static void loadFromTypedArray(Button button, TypedArray a) {
        for (int index = 0; index < a.getIndexCount(); ++index) {
            int attr = a.getIndex(index);

            switch(attr) {
                case R.styleable.CompatFontStyleableView_typeface:
                    if( !button.isInEditMode() ) {
                        button.setTypeface(getInstance().getTypefaceFromAssets(button.getContext(), a.getString(attr)));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static void loadFromTypedArray(EditText editText, TypedArray a) {
        for (int index = 0; index < a.getIndexCount(); ++index) {
            int attr = a.getIndex(index);

            switch(attr) {
                case R.styleable.CompatFontStyleableView_typeface:
                    if( !editText.isInEditMode() ) {
                        editText.setTypeface(getInstance().getTypefaceFromAssets(editText.getContext(), a.getString(attr)));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null or empty name leaves the view's typeface unchanged. Unlike the TypedArray loaders,
     * this one does not check edit mode.
     */
    public static void loadFromTypefacename(TextView textView, String typefaceName) {
        if (!TextUtils.isEmpty(typefaceName)) {
            Log.i(TAG, "typefaceName : " + typefaceName);
            textView.setTypeface(TypefaceLoader.getInstance().getTypefaceFromAssets(textView.getContext(), typefaceName));
        }
    }
}

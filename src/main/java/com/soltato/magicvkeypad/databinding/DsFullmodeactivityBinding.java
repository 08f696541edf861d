/*
 * Holds typed references to the ten views of the ds_fullmodeactivity layout, rooted at a
 * RelativeLayout. inflate builds the view tree and passes it to bind. bind fetches the children by
 * id in a fixed sequence, stops at the first lookup that returns null, and reports that id in a
 * NullPointerException. The title_custom child is not stored as a view but handed on to
 * DsCustomTitleBinding.bind, so this holder nests the title holder and its two views.
 */
package com.soltato.magicvkeypad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltato.magicvkeypad.R;

public final class DsFullmodeactivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout activityView;

    @NonNull
    public final AppCompatButton cancel;

    @NonNull
    public final RelativeLayout fullmodeActivityLayout;

    @NonNull
    public final TextView insertPin;

    @NonNull
    public final ImageButton insertboxDelete;

    @NonNull
    public final AppCompatButton ok;

    @NonNull
    public final LinearLayout okcancelLayout;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final ImageView title;

    /**
     * A nested holder rather than a view: reach the title widgets through
     * titleCustom.customTitleIv and titleCustom.customTitleTv, and the included view itself
     * through titleCustom.getRoot().
     */
    @NonNull
    public final DsCustomTitleBinding titleCustom;

    @NonNull
    public static DsFullmodeactivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DsFullmodeactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, because addView is called on it after
        // inflation.
        View root = inflater.inflate(R.layout.ds_fullmodeactivity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    private DsFullmodeactivityBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout activityView, @NonNull AppCompatButton cancel,
            @NonNull RelativeLayout fullmodeActivityLayout, @NonNull TextView insertPin,
            @NonNull ImageButton insertboxDelete, @NonNull AppCompatButton ok,
            @NonNull LinearLayout okcancelLayout, @NonNull TextView subTitle,
            @NonNull ImageView title, @NonNull DsCustomTitleBinding titleCustom) {
        this.rootView = rootView;
        this.activityView = activityView;
        this.cancel = cancel;
        this.fullmodeActivityLayout = fullmodeActivityLayout;
        this.insertPin = insertPin;
        this.insertboxDelete = insertboxDelete;
        this.ok = ok;
        this.okcancelLayout = okcancelLayout;
        this.subTitle = subTitle;
        this.title = title;
        this.titleCustom = titleCustom;
    }

    @NonNull
    public static DsFullmodeactivityBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Lookups run in this order and stop at the first miss, so if both cancel and ok are
            // absent only cancel is reported, and the views after it are not checked.
            id = R.id.activity_view;
            LinearLayout activityView = ViewBindings.findChildViewById(rootView, id);
            if (activityView == null) {
                break missingId;
            }

            id = R.id.cancel;
            AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            // Taken from the root by cast instead of a lookup, so fullmodeActivityLayout and
            // getRoot() return the same RelativeLayout object.
            RelativeLayout fullmodeActivityLayout = (RelativeLayout) rootView;

            id = R.id.insertPin;
            TextView insertPin = ViewBindings.findChildViewById(rootView, id);
            if (insertPin == null) {
                break missingId;
            }

            id = R.id.insertbox_delete;
            ImageButton insertboxDelete = ViewBindings.findChildViewById(rootView, id);
            if (insertboxDelete == null) {
                break missingId;
            }

            id = R.id.ok;
            AppCompatButton ok = ViewBindings.findChildViewById(rootView, id);
            if (ok == null) {
                break missingId;
            }

            id = R.id.okcancel_layout;
            LinearLayout okcancelLayout = ViewBindings.findChildViewById(rootView, id);
            if (okcancelLayout == null) {
                break missingId;
            }

            id = R.id.sub_title;
            TextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.title;
            ImageView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_custom;
            // Typed as plain View because its children are resolved by the nested bind below,
            // which casts it to LinearLayout.
            View titleCustom = ViewBindings.findChildViewById(rootView, id);
            if (titleCustom == null) {
                break missingId;
            }
            // A missing custom_title_iv or custom_title_tv inside the included title throws from
            // this call with that inner id; it does not pass through the missingId block here.
            DsCustomTitleBinding binding_titleCustom = DsCustomTitleBinding.bind(titleCustom);

            // Arguments are positional and several share a type (cancel and ok are both
            // AppCompatButton, insertPin and subTitle both TextView), so a swapped pair would
            // compile and bind the wrong widgets.
            return new DsFullmodeactivityBinding((RelativeLayout) rootView, activityView, cancel,
                    fullmodeActivityLayout, insertPin, insertboxDelete, ok, okcancelLayout,
                    subTitle, title, binding_titleCustom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

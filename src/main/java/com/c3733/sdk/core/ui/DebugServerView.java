/*
 * Debug screen for choosing the app API server and the SDK server, each from three presets or a
 * typed custom address, then saving both and closing the host activity. createViews builds the
 * layout, setup wires the listeners, initData preselects from ServerConfig, and onClick on the
 * save button reads the choices back. The custom radio buttons sit outside their RadioGroups, so
 * four small listener classes keep each preset group and its custom button mutually exclusive by
 * reaching into the package-private fields. The ids given to the preset buttons are the shared key
 * between initData's string matching, the RadioGroup selection and onClick's switch.
 */
package com.c3733.sdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.network.ServerConfig;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.widget.ScalableLinearLayout;
import com.c3733.sdk.utils.PreferenceHelper;

public final class DebugServerView extends ScalableLinearLayout {

    private ScrollView scrollView;

    private LinearLayout contentLayout;

    /**
     * Package-private, like the other radios, inputs and groups here, so the listener classes and
     * FocusResetRunnable in this package can read and change them directly.
     */
    RadioButton apiCustomButton;

    /**
     * Its text is saved only while apiCustomButton is checked; initData also fills it with an
     * unmatched saved address.
     */
    EditText apiCustomInput;

    RadioButton sdkCustomButton;

    EditText sdkCustomInput;

    RadioGroup sdkGroup;

    /**
     * Holds only the three preset buttons; the custom button lives in a separate row, so this
     * group alone cannot uncheck it.
     */
    RadioGroup apiGroup;

    private Button saveButton;

    public DebugServerView(Context context) {
        super(context);
    }

    @Override // com.c3733.sdk.core.widget.ScalableLinearLayout
    protected final void setup() {
        // Relies on createViews having assigned every field, otherwise these calls throw
        // NullPointerException; each group listener plus custom click listener pair emulates one
        // radio choice spanning the group and the custom row.
        this.apiGroup.setOnCheckedChangeListener(new ApiGroupCheckListener(this));
        this.apiCustomButton.setOnClickListener(new ApiCustomClickListener(this));
        this.sdkGroup.setOnCheckedChangeListener(new SdkGroupCheckListener(this));
        this.sdkCustomButton.setOnClickListener(new SdkCustomClickListener(this));
        // The save click is handled by this class's own onClick.
        this.saveButton.setOnClickListener(this);
    }

    @Override // com.c3733.sdk.core.widget.ScalableLinearLayout
    protected final void createViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Base spacing in pixels from 10dp; the content's horizontal padding is spacing << 1,
        // double that, so a 10px spacing gives 20px sides and 10px top and bottom.
        int spacing = dpToPx(10.0f);
        this.scrollView = new ScrollView(context);
        addView(this.scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.contentLayout = new LinearLayout(context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.setPadding(spacing << 1, spacing, spacing << 1, spacing);
        this.scrollView.addView(this.contentLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView apiLabel = CoreUtils.createTextView(context, "APP接口:", Color.BLACK, false, 16.0f);
        apiLabel.setPadding(0, spacing, 0, spacing);
        this.contentLayout.addView(apiLabel, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.apiGroup = new RadioGroup(context);
        this.apiGroup.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.addView(this.apiGroup, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        RadioButton radioButton = new RadioButton(context);
        radioButton.setTextColor(Color.BLACK);
        radioButton.setPadding(0, spacing, 0, spacing);
        // Ids 1111 to 1113 tie each API preset to initData's check calls and onClick's switch
        // cases, so changing one id means changing all three places.
        radioButton.setId(1111);
        radioButton.setText("http://api2.sdkhost.example");
        this.apiGroup.addView(radioButton);
        RadioButton radioButton2 = new RadioButton(context);
        radioButton2.setTextColor(Color.BLACK);
        radioButton2.setPadding(0, spacing, 0, spacing);
        radioButton2.setId(1112);
        radioButton2.setText("http://api2.sdkmirror.example");
        this.apiGroup.addView(radioButton2);
        RadioButton radioButton3 = new RadioButton(context);
        radioButton3.setTextColor(Color.BLACK);
        radioButton3.setPadding(0, spacing, 0, spacing);
        radioButton3.setId(1113);
        radioButton3.setText("http://api3.sdkmirror.example");
        this.apiGroup.addView(radioButton3);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(0, spacing, 0, spacing);
        this.contentLayout.addView(linearLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Placed in its own row beside the input rather than inside apiGroup, so exclusivity with
        // the presets comes from ApiGroupCheckListener and ApiCustomClickListener.
        this.apiCustomButton = new RadioButton(context);
        this.apiCustomButton.setText("自定义:");
        this.apiCustomButton.setTextColor(Color.BLACK);
        linearLayout.addView(this.apiCustomButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.apiCustomInput = new EditText(context);
        // Starts unfocusable so neither input can take focus while the screen is first built;
        // FocusResetRunnable later makes both inputs focusable again and clears any focus.
        this.apiCustomInput.setFocusable(false);
        this.apiCustomInput.setFocusableInTouchMode(false);
        this.apiCustomInput.setTextColor(Color.BLACK);
        linearLayout.addView(this.apiCustomInput, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView sdkLabel = CoreUtils.createTextView(context, "SDK接口:", Color.BLACK, false, 16.0f);
        sdkLabel.setPadding(0, spacing, 0, spacing);
        this.contentLayout.addView(sdkLabel, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.sdkGroup = new RadioGroup(context);
        this.sdkGroup.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.addView(this.sdkGroup, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        RadioButton radioButton4 = new RadioButton(context);
        radioButton4.setTextColor(Color.BLACK);
        radioButton4.setPadding(0, spacing, 0, spacing);
        // Ids 2221 to 2223 play the same role for the SDK presets as 1111 to 1113 do for the API
        // ones.
        radioButton4.setId(2221);
        radioButton4.setText("http://u.sdkhost.example");
        this.sdkGroup.addView(radioButton4);
        RadioButton radioButton5 = new RadioButton(context);
        radioButton5.setTextColor(Color.BLACK);
        radioButton5.setPadding(0, spacing, 0, spacing);
        radioButton5.setId(2222);
        radioButton5.setText("http://u.sdkmirror.example");
        this.sdkGroup.addView(radioButton5);
        RadioButton radioButton6 = new RadioButton(context);
        radioButton6.setTextColor(Color.BLACK);
        radioButton6.setPadding(0, spacing, 0, spacing);
        radioButton6.setId(2223);
        radioButton6.setText("http://u2.sdkmirror.example");
        this.sdkGroup.addView(radioButton6);
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setPadding(0, spacing, 0, spacing);
        this.contentLayout.addView(linearLayout2, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Same arrangement as the API custom row, kept exclusive by SdkGroupCheckListener and
        // SdkCustomClickListener.
        this.sdkCustomButton = new RadioButton(context);
        this.sdkCustomButton.setText("自定义:");
        this.sdkCustomButton.setTextColor(Color.BLACK);
        linearLayout2.addView(this.sdkCustomButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.sdkCustomInput = new EditText(context);
        this.sdkCustomInput.setFocusable(false);
        this.sdkCustomInput.setFocusableInTouchMode(false);
        this.sdkCustomInput.setTextColor(Color.BLACK);
        linearLayout2.addView(this.sdkCustomInput, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Full width with a top margin of one spacing unit below the SDK custom row.
        this.saveButton = CoreUtils.createStyledButton(context, "保存");
        this.saveButton.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = spacing;
        this.contentLayout.addView(this.saveButton, layoutParams);
    }

    @Override // com.c3733.sdk.core.widget.ScalableLinearLayout
    protected final void initData(Context context) {
        // An address equal to a preset string selects that preset; any other value selects custom
        // and is shown in the input, so it is kept if the user saves without changes.
        String apiServer = ServerConfig.getApiServer();
        if ("http://api2.sdkhost.example".equals(apiServer)) {
            this.apiGroup.check(1111);
            this.apiCustomButton.setChecked(false);
        } else if ("http://api2.sdkmirror.example".equals(apiServer)) {
            this.apiGroup.check(1112);
            this.apiCustomButton.setChecked(false);
        } else if ("http://api3.sdkmirror.example".equals(apiServer)) {
            this.apiGroup.check(1113);
            this.apiCustomButton.setChecked(false);
        } else {
            // When the group listener is already registered, clearCheck makes it uncheck the
            // custom button, so setChecked(true) has to come after clearCheck.
            this.apiGroup.clearCheck();
            this.apiCustomButton.setChecked(true);
            this.apiCustomInput.setText(apiServer);
        }
        // Same matching as above, for the SDK address and the 2221 to 2223 presets.
        String currentServer = ServerConfig.getCurrentServer();
        if ("http://u.sdkhost.example".equals(currentServer)) {
            this.sdkGroup.check(2221);
            this.sdkCustomButton.setChecked(false);
        } else if ("http://u.sdkmirror.example".equals(currentServer)) {
            this.sdkGroup.check(2222);
            this.sdkCustomButton.setChecked(false);
        } else if ("http://u2.sdkmirror.example".equals(currentServer)) {
            this.sdkGroup.check(2223);
            this.sdkCustomButton.setChecked(false);
        } else {
            // Same clear-then-check order as the API branch, for the same reason.
            this.sdkGroup.clearCheck();
            this.sdkCustomButton.setChecked(true);
            this.sdkCustomInput.setText(currentServer);
        }
        // The inputs become focusable only after a short delay
        new Handler().postDelayed(new FocusResetRunnable(this), 50L);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Both addresses are resolved before anything is written, so an empty custom field on
        // either side aborts with a toast and leaves ServerConfig and the stored preferences
        // unchanged.
        String apiServer;
        if (this.apiCustomButton.isChecked()) {
            apiServer = this.apiCustomInput.getText().toString();
            if (CoreUtils.isEmpty(apiServer)) {
                ToastUtil.show("请输入APP自定义接口");
                return;
            }
        } else {
            // With no preset checked the id is -1 and falls to default, which stores an empty
            // address.
            switch (this.apiGroup.getCheckedRadioButtonId()) {
                case 1111:
                    apiServer = "http://api2.sdkhost.example";
                    break;
                case 1112:
                    apiServer = "http://api2.sdkmirror.example";
                    break;
                case 1113:
                    apiServer = "http://api3.sdkmirror.example";
                    break;
                default:
                    apiServer = "";
                    break;
            }
        }
        String sdkServer;
        if (this.sdkCustomButton.isChecked()) {
            String customServer = this.sdkCustomInput.getText().toString();
            // Reached after the API value is already resolved, but still before any write, so
            // nothing is saved partially.
            if (CoreUtils.isEmpty(customServer)) {
                ToastUtil.show("请输入SDK自定义接口");
                return;
            }
            sdkServer = customServer;
        } else {
            switch (this.sdkGroup.getCheckedRadioButtonId()) {
                case 2221:
                    sdkServer = "http://u.sdkhost.example";
                    break;
                case 2222:
                    sdkServer = "http://u.sdkmirror.example";
                    break;
                case 2223:
                    sdkServer = "http://u2.sdkmirror.example";
                    break;
                default:
                    sdkServer = "";
                    break;
            }
        }
        // Applies the values to ServerConfig, persists them under the sdk_config keys saved_server
        // and app_server, then finishes the host; the cast requires this view's context to be an
        // Activity.
        ServerConfig.setApiServer(apiServer);
        ServerConfig.setCustomServer(sdkServer);
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "saved_server", sdkServer);
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "app_server", apiServer);
        ((Activity) getContext()).finish();
    }
}

/*
 * Asks for the master password, or a biometric confirmation, before answering an autofill request,
 * then returns the stored matching datasets as the activity result. loadContentViews wires the
 * form; attemptLogin and onBiometricConfirmedOrCancelled pass the password to VaultManager, whose
 * outcome comes back through the @Subscribe event handlers. A wrong password runs the shake
 * animation, whose listener counts failures in delay and locks the form through a Timer. A correct
 * one leads to startAutofill, either directly when locked or after the logo scale animation.
 * startAutofill parses the AssistStructure, loads field types and then datasets, and stores the
 * FillResponse in mReplyIntent, which finish turns into RESULT_OK or RESULT_CANCELED.
 */
package com.telteno.key.autofill.service;

import android.animation.LayoutTransition;
import android.app.assist.AssistStructure;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telteno.key.autofill.service.data.ClientViewMetadata;
import com.telteno.key.autofill.service.data.ClientViewMetadataBuilder;
import com.telteno.key.autofill.service.data.DataCallback;
import com.telteno.key.autofill.service.data.adapter.DatasetAdapter;
import com.telteno.key.autofill.service.data.adapter.ResponseAdapter;
import com.telteno.key.autofill.service.data.source.local.DefaultFieldTypesLocalJsonSource;
import com.telteno.key.autofill.service.data.source.local.LocalAutofillDataSource;
import com.telteno.key.autofill.service.data.source.local.db.AutofillDatabase;
import com.telteno.key.autofill.service.model.AutofillDataset;
import com.telteno.key.autofill.service.model.DatasetWithFilledAutofillFields;
import com.telteno.key.autofill.service.model.FieldTypeWithHeuristics;
import com.telteno.key.autofill.service.model.FilledAutofillField;
import com.telteno.key.autofill.service.util.AppExecutors;
import com.telteno.key.autofill.service.util.Util;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.squareup.otto.Subscribe;
import com.telteno.key.R;

import app.AppPreferences;
import app.BaseActivity;
import app.BiometricErrorDialog;
import app.EntryServiceOpenedEvent;
import app.FaultyPasswordEvent;
import app.VaultManager;
import o.AnalyticsEvent;
import o.AppMeasurement;
import o.BiometricHelper;
import o.CorrectPasswordEvent;
import o.SecurityUtils;

/**
 * Receives biometric results through BiometricErrorDialog.Listener, so a confirmed password
 * follows the same VaultManager path as a typed one.
 */
public class AuthAutofill extends BaseActivity implements BiometricErrorDialog.Listener {

    private ViewGroup loginRootView;
    private ViewGroup logoView;
    // UI references.
    private EditText mPasswordView;
    private Button loginButton;
    private TimerTask timeTask;
    /**
     * Number of wrong passwords answered at once before each further failure starts a growing
     * lockout.
     */
    private final int TIMES_BEFORE_DELAY = 3;
    private Timer timer;
    private LayoutTransition lt;
    private int heightDiff = 0;
    private boolean isKeyBoardShow = false;
    /**
     * Holds the failure count (0 to 3) until the fourth failure, and from then on the lockout
     * length in milliseconds, growing by 1000 on each failure.
     */
    private long delay = 0;
    private static int screenHeight;
    private ImageView eye;
    private boolean loginEnable = true;
    private ImageView logoImage;
    private boolean isLocked = false;
    private Intent mReplyIntent;
    private DatasetAdapter mDatasetAdapter;
    private LocalAutofillDataSource mLocalAutofillDataSource;
    private ClientViewMetadata mClientViewMetadata;
    private ResponseAdapter mResponseAdapter;


    // Tracks whether the soft keyboard is shown from changes in the root view's height.
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The first layout, or the first after the password field is clicked, records
                    // the gap between window and form height as the baseline.
                    if (heightDiff == 0) {
                        heightDiff = loginRootView.getRootView().getHeight() - loginRootView.getHeight();
                        screenHeight = loginRootView.getHeight();
                    }
                    int currentHeight = loginRootView.getRootView().getHeight() - loginRootView.getHeight();
                    // A gap at least 150 px smaller than the baseline sets the flag when it was
                    // clear; the baseline is kept, so the next comparison uses the same reference.
                    if (heightDiff - currentHeight >= 150 && !isKeyBoardShow) {
                        isKeyBoardShow = true;
                        return;
                    }

                    // Example: baseline 100, form shrinks so the gap is 700; 700 - 100 = 600 ≥ 150
                    // clears the flag if it was set.
                    if (currentHeight - heightDiff >= 150 && isKeyBoardShow) {
                        isKeyBoardShow = false;
                        return;
                    }


                    // The form back at the height recorded on the first layout always clears the
                    // flag.
                    if (loginRootView.getHeight() == screenHeight) {
                        isKeyBoardShow = false;
                        return;
                    }

                    // Changes under 150 px replace the baseline, so later comparisons are made
                    // against the latest gap.
                    heightDiff = currentHeight;
                }
            };


    private Animation.AnimationListener shakeListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Each failure empties the field, so the next attempt starts from blank input.
            mPasswordView.setText("");
            // Failures one to three only raise delay to 1, 2, 3 and re-enable the button; the
            // fourth resets delay to 0 and falls through to the lockout.
            if (delay < TIMES_BEFORE_DELAY) {
                ++delay;
                mPasswordView.setError(getResources().getString(R.string.error_incorrect_password));
                loginButton.setEnabled(true);
                return;
            } else if (delay == TIMES_BEFORE_DELAY) {
                delay = 0;
            }

            // Shows the same number of seconds startTimer will wait, since startTimer adds 1000
            // first: delay 0 shows 1 and waits 1000 ms, delay 1000 shows 2 and waits 2000 ms.
            mPasswordView.setError(getResources().getString(R.string.retry_time, String.valueOf((delay + 1000) / 1000)));
            mPasswordView.setEnabled(false);
            startTimer();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };


    /**
     * Builds a placeholder dataset tagged "NO_MATCH" carrying the given message and package name,
     * with empty username and password fields of ids "0" and "1", so a response can still be built
     * when nothing matches.
     */
    public static DatasetWithFilledAutofillFields getNoMatchEmptyData(String packageName, String message) {
        AutofillDataset autofillDataset = new AutofillDataset("NO_MATCH"
                , message, null, null, packageName);
        List<FilledAutofillField> filledAutofillFields = new ArrayList<>(2);
        filledAutofillFields.add(new FilledAutofillField("0", "username", "", null, null));
        filledAutofillFields.add(new FilledAutofillField("1", "password", "", null, null));

        DatasetWithFilledAutofillFields datasetWithFilledFields =
                new DatasetWithFilledAutofillFields();
        datasetWithFilledFields.add(filledAutofillFields.get(0));
        datasetWithFilledFields.add(filledAutofillFields.get(1));
        datasetWithFilledFields.autofillDataset = autofillDataset;

        return datasetWithFilledFields;
    }

    @Override
    public void loadContentViews() {
        // FLAG_SECURE keeps the password screen out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        DefaultFieldTypesLocalJsonSource defaultFieldTypesLocalJsonSource =
                DefaultFieldTypesLocalJsonSource.getInstance(getResources(), new GsonBuilder().create());
        // The data source must exist before any password event arrives, because startAutofill and
        // fetchAllDatasetsAndSetIntent read it.
        mLocalAutofillDataSource =
                LocalAutofillDataSource.getInstance(AutofillDatabase.getInstance(getApplicationContext(),
                        defaultFieldTypesLocalJsonSource, new AppExecutors()).autofillDao(), new AppExecutors());
        Intent intent = getIntent();
        // The "LOCK" extra chooses the vault unlock path in the login methods and makes
        // onCorrectPassword start autofill itself.
        isLocked = intent.getBooleanExtra("LOCK", false);
        loginRootView = findViewById(R.id.login_activity_root);
        logoView = findViewById(R.id.keys_logo_view);
        lt = new LayoutTransition();
        // enableTransitionType and the per-type start delay need API 16, so older versions keep
        // the default transition.
        if (Build.VERSION.SDK_INT >= 16) {
            lt.enableTransitionType(LayoutTransition.CHANGING);
            lt.setStartDelay(LayoutTransition.CHANGING, 0);
        }
        logoView.setLayoutTransition(lt);
        loginRootView.setLayoutTransition(lt);
        loginRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        logoImage = findViewById(R.id.logo_image);
        eye = findViewById(R.id.show_pass);

        // Set up the login form.
        loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        // Skip and fingerprint buttons are hidden here; the biometric prompt is shown
        // automatically further down instead.
        findViewById(R.id.skip_for_now).setVisibility(View.GONE);
        findViewById(R.id.use_fingerprint).setVisibility(View.GONE);
        mPasswordView = findViewById(R.id.password);

        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Any key-down event counts as submit as well as the login and Done actions;
                // returning true consumes the event.
                if (id == R.id.login || id == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clearing the error before each edit removes the wrong-password message as soon
                // as the user types.
                mPasswordView.setError(null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The eye toggle appears on the first edit and is never hidden again here.
                if (eye.getVisibility() != View.VISIBLE) {
                    eye.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPasswordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the baseline makes the layout listener re-measure on the next layout
                // pass.
                heightDiff = 0;
                showSoftKeyboard();
            }
        });

        findViewById(R.id.forgot_password).setVisibility(View.GONE);
        // The dialog opens only if biometrics are available, the "use_fingerprint" preference is
        // on and a non-empty "master_password" is stored; missing preferences count as off and
        // empty.
        if (isBiometricAvailable()) {
            boolean useFingerprint = AppPreferences.preferences != null && AppPreferences.preferences.getBoolean("use_fingerprint", false);
            if (!useFingerprint) {
                return;
            }
            String savePass = AppPreferences.preferences != null ? AppPreferences.preferences.getString("master_password", "") : "";
            if (savePass.isEmpty()) { //no saved password
                return;
            }
            // The dialog's outcome arrives in onBiometricConfirmedOrCancelled.
            BiometricErrorDialog biometricDialog = BiometricErrorDialog.newInstance(null);
            BiometricHelper.showDialog(getSupportFragmentManager(), biometricDialog);
        }
    }

    private void showSoftKeyboard() {
        isKeyBoardShow = true;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mPasswordView, 0);
    }

    /**
     * Ignores an empty password and any attempt during a lockout; the button stays disabled until
     * an event handler or the timer re-enables it.
     */
    public void attemptLogin() {
        // Reset errors.
        mPasswordView.setError(null);
        String password = mPasswordView.getText().toString();

        if (password.isEmpty() || !loginEnable) {
            return;
        }
        loginButton.setEnabled(false);

        try {
            // Locked mode with a stored blob unlocks with the key data; any other case, including
            // locked with no blob, falls through to a plain login.
            if (isLocked) {
                VaultManager am = VaultManager.getInstance();
                if (am.accountInfo.blob != null) {
                    VaultManager.unlock(password, am.accountInfo.keyData, new VaultManager.UnlockCallback(am, am.accountInfo.blob, password));
                    return;
                }
            }
            VaultManager.getInstance().login(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBiometricConfirmedOrCancelled(String password) {
        // A null password means the dialog was cancelled, so only the button is re-enabled; unlike
        // attemptLogin there is no lockout check.
        if (password != null) {
            loginButton.setEnabled(false);
            try {
                if (isLocked) {

                    VaultManager am = VaultManager.getInstance();
                    if (am.accountInfo.blob != null) {
                        VaultManager.unlock(password, am.accountInfo.keyData, new VaultManager.UnlockCallback(am, am.accountInfo.blob, password));
                        return;
                    }
                }
                VaultManager.getInstance().login(password);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loginButton.setEnabled(true);
        }
    }

    @Override
    public void onBiometricChanged(String password) {
        showSecurityAlertForBiometricChange(findViewById(R.id.login_activity_root));
    }

    /**
     * delay is raised by 1000 before scheduling, so each lockout is one second longer than the
     * last; loginEnable blocks attemptLogin meanwhile.
     */
    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timeTask, delay += 1000);
        loginEnable = false;
    }

    /**
     * Nulling the timer after cancel lets startTimer create a fresh one, since a cancelled Timer
     * cannot schedule again.
     */
    public void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void initializeTimerTask() {

        // The task runs on the Timer thread, so the view changes are posted to the UI thread;
        // delay is not reset, so the next failure locks longer.
        timeTask = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        loginEnable = true;
                        loginButton.setEnabled(true);
                        mPasswordView.setEnabled(true);
                        stoptimertask();
                    }
                });
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Subscribe
    public void onFaultyPassword(FaultyPasswordEvent event) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_ver);
        shake.setAnimationListener(shakeListener);
        mPasswordView.startAnimation(shake);
        // Records the failed sign-in under the "WRONGMP" code.
        final AnalyticsEvent event2 = new AnalyticsEvent("error-sign-in", "WRONGMP", AnalyticsEvent.Severity.USER, "Incorrect master password.", null);
        AppMeasurement.logSignIn(AppMeasurement.EventState.FAILED, event2, false);
    }

    @Subscribe
    public void onCorrectPassword(CorrectPasswordEvent event) {
        // Locked mode starts autofill right away; otherwise the loading view is hidden and
        // autofill waits for EntryServiceOpenedEvent.
        if (isLocked) {
            startAutofill();
            return;
        }
        findViewById(R.id.loading).setVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void onEntryServiceOpened(EntryServiceOpenedEvent event) {
        // Locked mode has already started autofill from onCorrectPassword, so each mode starts it
        // from exactly one handler.
        if (isLocked) {
            return;
        }
        startScaleAnimation();
    }

    private void startScaleAnimation() {
        // Shrinks the logo to nothing around its centre over 600 ms; fillAfter keeps it hidden
        // until the end callback hides the form and starts autofill.
        Animation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loginRootView.setVisibility(View.INVISIBLE);
                startAutofill();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        logoImage.startAnimation(animation);
    }

    public void showPassword(View v) {
        // Tests the visible-password bits as a mask: plain password variation 0x80 & 0x90 gives
        // 0x80, not 0x90, so only the visible variation matches.
        if ((mPasswordView.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            eye.setImageResource(R.drawable.ic_eye);
        } else {
            mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            eye.setImageResource(R.drawable.ic_eye_off);
        }
        // Puts the cursor back at the end of the text after the input type changes.
        int length = mPasswordView.length();
        if (length > 0) {
            mPasswordView.setSelection(mPasswordView.getText().length());
        }
    }

    private boolean isBiometricAvailable() {
        if (!SecurityUtils.isBiometricAvailable(this)) {
            return false;
        }
        return true;
    }

    @Override
    public void finish() {
        if (mReplyIntent != null) {
            setResult(RESULT_OK, mReplyIntent);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Clearing the reply before finishing makes back always return RESULT_CANCELED.
        onFailure();
        finish();
        return;
    }

    @Override
    public int getContentView() {
        return R.layout.login_autofill;
    }

    private void onFailure() {
        Util.logw("Failed auth.");
        mReplyIntent = null;
    }

    /**
     * Without an assist structure there is nothing to fill, so the activity ends with mReplyIntent
     * still null and the result is cancelled.
     */
    private void startAutofill() {
        Intent intent = getIntent();
        Bundle extras = intent.getBundleExtra("requestBundle");

        final AssistStructure structure = intent.getParcelableExtra(AutofillManager.EXTRA_ASSIST_STRUCTURE);
        if (structure != null) {
            final ClientParser clientParser = new ClientParser(structure);
            // The reply intent is created before the asynchronous load, so finish returns
            // RESULT_OK from here on unless onDataNotAvailable below clears it.
            mReplyIntent = new Intent();
            mLocalAutofillDataSource.getFieldTypeByAutofillHints(new DataCallback<HashMap<String, FieldTypeWithHeuristics>>() {
                @Override
                public void onLoaded(HashMap<String, FieldTypeWithHeuristics> fieldTypeByAutofillHint) {
                    ClientViewMetadataBuilder clientViewMetadataBuilder =
                            new ClientViewMetadataBuilder(clientParser, fieldTypeByAutofillHint);
                    mClientViewMetadata = clientViewMetadataBuilder.buildClientViewMetadata();
                    mDatasetAdapter = new DatasetAdapter(clientParser);
                    mResponseAdapter =
                            new ResponseAdapter(AuthAutofill.this, mClientViewMetadata,
                                    getPackageName(), mDatasetAdapter);
                    // The dataset name is the web domain when readable, else the package of the
                    // requesting activity; a SecurityException leaves it empty and so takes the
                    // fallback.
                    String datasetName = "";
                    String idPackage = structure.getActivityComponent().getPackageName();
                    try {
                        datasetName = mClientViewMetadata.getWebDomain();
                    } catch (SecurityException se) {
                    }
                    if (datasetName.isEmpty()) {
                        datasetName = idPackage;
                    }
                    FillRequest fillRequest = null;
                    // Without the "requestBundle" extra the response is built with a null
                    // FillRequest.
                    if (extras != null) {
                        fillRequest = extras.getParcelable("fillRequest");
                    }

                    fetchAllDatasetsAndSetIntent(fillRequest, fieldTypeByAutofillHint, datasetName);
                }

                @Override
                public void onDataNotAvailable(String reason, Object... messageArgs) {
                    Util.logw(reason, messageArgs);
                    mReplyIntent = null;
                    AuthAutofill.this.finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * packageName receives the dataset name from startAutofill, which may be a web domain; the
     * boolean tells the source whether the request came with a web domain.
     */
    private void fetchAllDatasetsAndSetIntent(final FillRequest fillRequest,
                                              final HashMap<String, FieldTypeWithHeuristics> fieldTypeByHints, final String packageName) {
        mLocalAutofillDataSource.getAutofillDatasets(mClientViewMetadata.getAllHints(), packageName, !mClientViewMetadata.getWebDomain().isEmpty(),
                new DataCallback<List<DatasetWithFilledAutofillFields>>() {

                    @Override
                    public void onLoaded(List<DatasetWithFilledAutofillFields> datasets) {
                        List<DatasetWithFilledAutofillFields> limitedTo6Datasets = new ArrayList<>();
                        FillResponse fillResponse;

                        // An empty result gets the placeholder added to the same list, so the
                        // response still offers one "no match" entry.
                        if (datasets.isEmpty()) {
                            datasets.add(getNoMatchEmptyData(packageName,
                                    getResources().getString(R.string.no_match)));
                            fillResponse =
                                    mResponseAdapter.buildResponse(fillRequest, fieldTypeByHints, datasets);
                        } else if (datasets.size() <= 6) {
                            fillResponse =
                                    mResponseAdapter.buildResponse(fillRequest, fieldTypeByHints, datasets);
                        } else {
                            // Only the first six datasets are offered: for nine results, indices 0
                            // to 5 are copied and 6 to 8 dropped.
                            for (int i = 0; i < 6; i++) {
                                limitedTo6Datasets.add(datasets.get(i));
                            }
                            fillResponse =
                                    mResponseAdapter.buildResponse(fillRequest, fieldTypeByHints, limitedTo6Datasets);
                        }
                        // The response is stored before finish runs, so finish returns it with
                        // RESULT_OK.
                        setResponseIntent(fillResponse);
                        AuthAutofill.this.finish();
                    }

                    @Override
                    public void onDataNotAvailable(String reason, Object... messageArgs) {
                        Util.logw(reason, messageArgs);
                        AuthAutofill.this.finish();
                    }
                }
        );
    }

    private void setResponseIntent(FillResponse fillResponse) {
        // The guard skips storing when the reply was cleared, and the result then stays cancelled.
        if (mReplyIntent != null) {
            mReplyIntent.putExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT, fillResponse);
        }
    }

    @Override
    public String getUpstreamViewName() {
        return "Login View";
    }

}

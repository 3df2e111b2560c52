/*
 * Runs the autofill service through its fill and save calls under Robolectric. Real activities are
 * captured as AssistStructures through hidden constructors, their client component is set to
 * com.example.mail, and they are wrapped in FillRequest or SaveRequest objects also built by
 * reflection. Dynamic proxies implement the framework's hidden callback interfaces and record what
 * the service answers. The vault comes either from an encrypted blob saved in preferences, which
 * leaves it locked, or from entries put into the VaultManager singleton with entryService set,
 * which leaves it open. setUp and tearDown clear both.
 */
package com.telteno.key.autofill.service

import android.app.Activity
import android.app.PendingIntent
import android.app.assist.AssistStructure
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.service.autofill.Dataset
import android.service.autofill.FillCallback
import android.service.autofill.FillContext
import android.service.autofill.FillRequest
import android.service.autofill.FillResponse
import android.service.autofill.SaveCallback
import android.service.autofill.SaveRequest
import android.text.InputType
import android.util.Size
import android.view.View
import android.view.autofill.AutofillManager
import android.view.autofill.AutofillValue
import android.view.inputmethod.InlineSuggestionsRequest
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.inline.InlinePresentationSpec
import app.AppPreferences
import app.CryptoCallback
import app.CryptoHelper
import app.VaultManager
import com.google.gson.Gson
import com.telteno.key.R
import com.telteno.key.common.internal.pojo.Blob
import com.telteno.key.common.internal.pojo.Entry
import o.AppContextHolder
import o.AppMeasurement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KeyAutofillServiceTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The "records" blob that storeVault writes lives in these preferences; clearing them
        // means each test starts with no stored vault.
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppPreferences.preferences!!.edit().clear().commit()
        AppContextHolder.setContext(context)
        AppMeasurement.setCollectionEnabled(false)
        VaultManager.getInstance(context).clear()
    }

    @After
    fun tearDown() {
        VaultManager.getInstance().clear()
    }

    /** A login screen of the app "com.example.mail", as the framework would hand it over. */
    private fun loginScreen(vararg values: String?): AssistStructure {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = LinearLayout(activity)
        val user = EditText(activity)
        user.setAutofillHints(View.AUTOFILL_HINT_USERNAME)
        val password = EditText(activity)
        password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // When values are given there must be at least two, username then password, or values[1]
        // throws. The username field is marked by a hint, the password field only by its input
        // type.
        if (values.isNotEmpty()) {
            user.setText(values[0])
            password.setText(values[1])
        }
        root.addView(user)
        root.addView(password)
        root.addView(Button(activity))
        activity.setContentView(root)
        // Idles so the views are laid out and attached before the structure is captured.
        shadowOf(Looper.getMainLooper()).idle()
        return structureOf(activity)
    }

    private fun noFieldScreen(): AssistStructure {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = LinearLayout(activity)
        root.addView(TextView(activity).apply { text = "Welcome" })
        root.addView(Button(activity))
        activity.setContentView(root)
        shadowOf(Looper.getMainLooper()).idle()
        return structureOf(activity)
    }

    private fun structureOf(activity: Activity): AssistStructure {
        // Uses AssistStructure's hidden (Activity, boolean, int) constructor to capture the view
        // tree. It then overwrites mActivityComponent, so the service sees com.example.mail as the
        // client instead of the test package.
        val structure = ReflectionHelpers.callConstructor(AssistStructure::class.java,
            from(Activity::class.java, activity), from(Boolean::class.javaPrimitiveType, true),
            from(Int::class.javaPrimitiveType, 0))
        ReflectionHelpers.setField(structure, "mActivityComponent", ComponentName("com.example.mail", "com.example.mail.Login"))
        return structure
    }

    private fun request(structure: AssistStructure, inline: InlineSuggestionsRequest?): FillRequest {
        // The root node's autofill id serves as the focused id. 7 is the request id, and the same
        // number goes into the FillContext and the callback.
        val focused = structure.getWindowNodeAt(0).rootViewNode.autofillId
        val fillContext = FillContext(7, structure, focused)
        // Hidden constructor arguments in order: request id, fill contexts, an empty string list,
        // no client state, flags 0, the optional inline request and no IntentSender.
        return ReflectionHelpers.callConstructor(FillRequest::class.java,
            from(Int::class.javaPrimitiveType, 7), from(List::class.java, listOf(fillContext)),
            from(List::class.java, listOf<String>()), from(android.os.Bundle::class.java, null),
            from(Int::class.javaPrimitiveType, 0),
            from(InlineSuggestionsRequest::class.java, inline),
            from(android.content.IntentSender::class.java, null))
    }

    /** Runs a fill request through the service; the list holds what it answered (null = no response). */
    private fun fill(structure: AssistStructure, inline: InlineSuggestionsRequest? = null): MutableList<FillResponse?> {
        val answers = mutableListOf<FillResponse?>()
        val binder = Class.forName("android.service.autofill.IFillCallback")
        // Records only onSuccess and its FillResponse argument, which may be null. An empty list
        // therefore means the service never reported success.
        val remote = Proxy.newProxyInstance(binder.classLoader, arrayOf(binder)) { _, method, args ->
            if (method.name == "onSuccess") answers.add(args[0] as FillResponse?)
            null
        }
        val callback = ReflectionHelpers.callConstructor(FillCallback::class.java,
            from(binder, remote), from(Int::class.javaPrimitiveType, 7))
        // A new service instance for each call, so nothing the service keeps in fields carries
        // from one fill to the next.
        val service = Robolectric.setupService(KeyAutofillService::class.java)
        service.onFillRequest(request(structure, inline), android.os.CancellationSignal(), callback)
        shadowOf(Looper.getMainLooper()).idle()
        return answers
    }

    /**
     * out is read right after encrypt returns, so this helper works only when the callback runs
     * before encrypt returns.
     */
    private fun seal(plain: String): String {
        var out = ""
        CryptoHelper.encrypt(plain, object : CryptoCallback() {
            override fun onResult(result: String) {
                out = result
            }
        })
        return out
    }

    /** The vault a previous login stored (master password "master"), with a login for com.example.mail. */
    private fun storeVault() {
        // Key derivation runs before the seal calls and uses the same salt that goes into the
        // blob, so the unlock screen can derive it again from the typed "master".
        CryptoHelper.deriveKey("master", "salt-af", object : CryptoCallback() {
            override fun onResult(result: String) {}
        })
        val blob = Blob()
        blob.salt = "salt-af"
        blob.info = seal("{\"v\":\"0\",\"tickets\":[]}")
        // Two sealed entries keyed by id. Only ID-1's autofillAndroid equals the client package,
        // so the unlock test expects one dataset: ann with hunter2.
        blob.data = hashMapOf(
            "ID-1" to seal("{\"service\":\"Mail\",\"username\":\"ann\",\"password\":\"hunter2\",\"autofillAndroid\":\"com.example.mail\",\"rev\":\"1\"}"),
            "ID-2" to seal("{\"service\":\"Bank\",\"username\":\"bo\",\"password\":\"x\",\"autofillAndroid\":\"com.example.bank\",\"rev\":\"1\"}"))
        // Saved as Gson JSON under "records" while no vault is open in memory, which is the state
        // a fill request treats as locked.
        AppPreferences.putString("records", Gson().toJson(blob))
    }

    /**
     * One presentation spec, 100x40 at the smallest and 600x40 at the largest, with no v1 inline
     * style set.
     */
    private val noV1Inline = InlineSuggestionsRequest.Builder(
        listOf(InlinePresentationSpec.Builder(Size(100, 40), Size(600, 40)).build())).build()

    /**
     * Reads the dataset's hidden field values in field order, so a login screen gives username
     * then password.
     */
    private fun values(dataset: Dataset): List<String> =
        ReflectionHelpers.callInstanceMethod<ArrayList<AutofillValue>>(dataset, "getFieldValues")
            .map { it.textValue.toString() }

    /**
     * A response with no datasets makes getDatasets return null, which becomes an empty list here.
     */
    private fun datasets(response: FillResponse): List<Dataset> =
        ReflectionHelpers.callInstanceMethod<List<Dataset>>(response, "getDatasets") ?: emptyList()

    @Test
    fun lockedVaultFillsTheAppsLoginThroughTheUnlockScreen() {
        storeVault()
        val structure = loginScreen()
        // The keyboard asks for inline suggestions in a style without the v1 inline UI.
        val answers = fill(structure, noV1Inline)
        // A locked vault gets exactly one response: it carries an authentication and no datasets,
        // so no credential goes out before the unlock.
        assertEquals(1, answers.size)
        val locked = answers[0]!!
        assertNotNull(ReflectionHelpers.callInstanceMethod<Any>(locked, "getAuthentication"))
        assertTrue(datasets(locked).isEmpty())

        // The framework starts the unlock screen with the client's structure added.
        val pending = PendingIntent.getActivity(context, 7, Intent(context, AuthAutofill::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        val intent = shadowOf(pending).savedIntent
        intent.putExtra(AutofillManager.EXTRA_ASSIST_STRUCTURE, structure)
        val activity = Robolectric.buildActivity(AuthAutofill::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.password).setText("master")
        activity.findViewById<Button>(R.id.login_button).performClick()
        // Moves the looper clock two seconds on, so delayed work posted after the login click runs
        // before the result is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // After the unlock, the decrypted answer comes back as a new FillResponse in
        // EXTRA_AUTHENTICATION_RESULT; only ID-1 matches the client.
        val unlocked = shadowOf(activity).resultIntent
            .getParcelableExtra<FillResponse>(AutofillManager.EXTRA_AUTHENTICATION_RESULT)!!
        val offered = datasets(unlocked)
        assertEquals(1, offered.size)
        assertEquals(listOf("ann", "hunter2"), values(offered[0]))
    }

    @Test
    fun openVaultOffersTheMatchingEntryAtOnce() {
        val vm = VaultManager.getInstance()
        // Three entries: one tied to com.example.mail, one tied to another package, and one with
        // only a site URL. Only ID-9 may be offered.
        vm.vault.entries.add(Entry().apply { id = "ID-9"; service = "Mail"; username = "cy"; password = "pw9"; setAppId("com.example.mail") })
        vm.vault.entries.add(Entry().apply { id = "ID-8"; service = "Other"; username = "dd"; password = "pw8"; setAppId("com.example.other") })
        // A site whose host the app's package name ends with is no login of the app.
        vm.vault.entries.add(Entry().apply { id = "ID-7"; service = "Site"; username = "ee"; password = "pw7"; setUrl("https://example.mail") })
        // Setting entryService marks the vault as open, so the response holds datasets directly
        // and has no authentication step.
        vm.entryService = vm.vault
        val response = fill(loginScreen())[0]!!
        assertNull(ReflectionHelpers.callInstanceMethod<Any>(response, "getAuthentication"))
        val offered = datasets(response)
        assertEquals(1, offered.size)
        assertEquals(listOf("cy", "pw9"), values(offered[0]))
        // Adding an inline request without the v1 style must not change which single dataset is
        // offered.
        assertEquals(listOf("cy", "pw9"), values(datasets(fill(loginScreen(), noV1Inline)[0]!!).single()))
    }

    @Test
    fun screenWithoutFillableFieldsGetsNoResponse() {
        // A screen with only a label and a button still gets exactly one onSuccess, and its
        // response is null.
        val answers = fill(noFieldScreen())
        assertEquals(1, answers.size)
        assertNull(answers[0])
    }

    @Test
    fun savedLoginBecomesAVaultEntry() {
        val vm = VaultManager.getInstance()
        vm.entryService = vm.vault
        val structure = loginScreen("bob", "s3cret")
        val saved = mutableListOf<String>()
        val binder = Class.forName("android.service.autofill.ISaveCallback")
        // Records every method called on the hidden ISaveCallback. A list holding just onSuccess
        // means the save neither failed nor answered twice.
        val remote = Proxy.newProxyInstance(binder.classLoader, arrayOf(binder)) { _, method, _ ->
            saved.add(method.name)
            null
        }
        val callback = ReflectionHelpers.callConstructor(SaveCallback::class.java, from(binder, remote))
        val focused = structure.getWindowNodeAt(0).rootViewNode.autofillId
        // SaveRequest's hidden constructor gets the single fill context, no client state and an
        // empty string list.
        val save = ReflectionHelpers.callConstructor(SaveRequest::class.java,
            from(ArrayList::class.java, arrayListOf(FillContext(7, structure, focused))),
            from(android.os.Bundle::class.java, null), from(ArrayList::class.java, arrayListOf<String>()))
        Robolectric.setupService(KeyAutofillService::class.java).onSaveRequest(save, callback)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("onSuccess"), saved)
        // single throws unless exactly one entry has username bob. The expected app id is the
        // package set on the structure's component.
        val entry = vm.vault.entries.single { it.username == "bob" }
        assertEquals("s3cret", entry.password)
        assertEquals("com.example.mail", entry.appId)
        assertNotNull(entry.id)
    }
}

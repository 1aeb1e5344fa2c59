/*
 * Bundles many unrelated helpers into one type: each constructor fixes kind and stores the pair of
 * objects a role needs. Each method casts primary and secondary to its role's types without
 * checking kind, so callers must only invoke methods matching how the instance was built, or a
 * cast fails. Roles include a Gson body converter, accessors for an SDK instance's state, token,
 * app id and enabled flag, a two-set layout node queue, emoji handling for an EditText, a string
 * resource lookup, a distinct-value flow wrapper, a provider combining two providers, and value
 * objects whose text form toString builds.
 */
package app.sdk.util;

import flows.DefaultEquivalence;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.example.webviewcontainer.R;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.nio.charset.Charset;
import java.util.regex.Matcher;

import org.json.JSONObject;

// One class serving several roles; kind selects the role, primary and secondary hold its state.
public class SdkHelper implements tasks.CompletionListener, sdk.SdkStateSource, flows.ValueFlow, state.StateHolder, di.InstanceProvider, conversion.BodyConverter {
    public final int kind;
    public final Object primary;
    /**
     * Not final, so constructors may skip it; the Matcher constructor does, leaving it null.
     */
    public Object secondary;

    /**
     * Kind 11 pairs a 16-slot ReferenceVector with a ReferenceQueue; any other kind, including the
     * one queueNode and hasPendingItems expect, gets two empty DepthOrderedSets.
     */
    public SdkHelper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 11:
                primary = new app.util.ReferenceVector(new Reference[16]);
                secondary = new ReferenceQueue();
                break;
            default:
                primary = new layout.DepthOrderedSet();
                secondary = new layout.DepthOrderedSet();
                break;
        }
    }

    /**
     * Kind 13 holds a non-null attribute name and value, shown by toString as a DeviceAttribute.
     */
    public SdkHelper(String attrName, String attrValue) {
        kind = 13;
        params.ParamChecks.requireNotNull(attrName, "attrName");
        params.ParamChecks.requireNotNull(attrValue, "attrValue");
        primary = attrName;
        secondary = attrValue;
    }

    /**
     * Kind 14 keeps the EditText and an EmojiInputHelper built for it; readStyleAttributes,
     * createInputConnection and setEnabledState work through that helper.
     */
    public SdkHelper(EditText editText) {
        kind = 14;
        primary = editText;
        secondary = new emoji.EmojiInputHelper(editText);
    }

    /**
     * Kind 3 backs the SDK-instance accessors; only sdkInstance is checked here, while each
     * accessor checks both fields again on every call.
     */
    public SdkHelper(Context context, config.SdkInstance sdkInstance) {
        kind = 3;
        params.ParamChecks.requireNotNull(sdkInstance, "sdkInstance");
        primary = context;
        secondary = sdkInstance;
    }

    /**
     * Kind 1 serves getStringResource, which searches the Resources in primary within the package
     * name held in secondary.
     */
    public SdkHelper(Context context) {
        kind = 1;
        java.util.Objects.requireNonNull(context);
        Resources resources = context.getResources();
        primary = resources;
        // the package owning this string resource is the one searched for names later
        secondary = resources.getResourcePackageName(R.string.moe_default_channel_name);
    }

    /**
     * Stores any pair with no checks; this is how roles such as Gson plus TypeAdapter for
     * parseJsonBody, two InstanceProviders for get, or a ValueFlow plus DefaultEquivalence for
     * collectFlow are built.
     */
    public SdkHelper(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 0 stores the arguments crosswise, the listener in primary and the tracker in secondary,
     * matching the casts in unregisterListener.
     */
    public SdkHelper(PendingResultTracker tracker, tasks.TaskSource listener) {
        kind = 0;
        secondary = tracker;
        primary = listener;
    }

    /**
     * Kind 10 is a push token value tagged with the FCM service.
     */
    public SdkHelper(String token) {
        kind = 10;
        primary = token;
        secondary = push.PushService.FCM;
    }

    /**
     * Kind 16 wraps each instance in an InstanceStore with no null checks; any other kind requires
     * all five arguments to be non-null before building one InstanceDataSource per instance.
     */
    public SdkHelper(Context context, config.SdkInstance unencryptedSdkInstance, config.SdkInstance encryptedSdkInstance, database.DbAdapter unencryptedDbAdapter, database.DbAdapter encryptedDbAdapter, int kind) {
        this.kind = kind;
        switch (kind) {
            case 16:
                primary = new repository.InstanceStore(1, context, unencryptedSdkInstance);
                secondary = new repository.InstanceStore(1, context, encryptedSdkInstance);
                break;
            default:
                params.ParamChecks.requireNotNull(context, "context");
                params.ParamChecks.requireNotNull(unencryptedSdkInstance, "unencryptedSdkInstance");
                params.ParamChecks.requireNotNull(encryptedSdkInstance, "encryptedSdkInstance");
                params.ParamChecks.requireNotNull(unencryptedDbAdapter, "unencryptedDbAdapter");
                params.ParamChecks.requireNotNull(encryptedDbAdapter, "encryptedDbAdapter");
                primary = new datasource.InstanceDataSource(context, unencryptedSdkInstance);
                secondary = new datasource.InstanceDataSource(context, encryptedSdkInstance);
                break;
        }
    }

    /**
     * Kind 12 requires both values; a null action is reported under the name actionType.
     */
    public SdkHelper(String action, JSONObject payload) {
        kind = 12;
        params.ParamChecks.requireNotNull(action, "actionType");
        params.ParamChecks.requireNotNull(payload, "payload");
        primary = action;
        secondary = payload;
    }

    /**
     * Kind 6 keeps the source and a snapshot state seeded with a StateValue of index that compares
     * by structural equality.
     */
    public SdkHelper(int index, StateTarget source) {
        kind = 6;
        primary = source;
        secondary = app.compose.runtime.EqualityPolicy.Companion.createSnapshotState(new state.StateValue(index), app.compose.runtime.EqualityPolicy.Companion.getSTRUCTURAL_EQUAL());
    }

    /**
     * Kind 2 keeps only the matcher after checking that input is non-null.
     */
    public SdkHelper(Matcher matcher, CharSequence input) {
        kind = 2;
        params.ParamChecks.requireNotNull(input, "input");
        primary = matcher;
    }

    /**
     * Kind 18 requires a request but accepts a null response.
     */
    public SdkHelper(rest.Request request, rest.NetworkResponse response) {
        kind = 18;
        params.ParamChecks.requireNotNull(request, "request");
        primary = request;
        secondary = response;
    }

    /**
     * Decodes a whole HTTP body with the TypeAdapter in secondary. The body's reader is created
     * once and cached on the body, so the charset is picked only on first use: UTF-8 unless the
     * content type carries a charset parameter.
     */
    @Override
    public Object parseJsonBody(Object body) throws java.io.IOException {
        http.HttpBody responseBody = (http.HttpBody) body;
        http.HttpBody.BodyReader reader = responseBody.reader;
        if (reader == null) {
            stream.ByteSource source = responseBody.source();
            http.ContentType contentType = responseBody.contentType();
            Charset charset = kotlin.text.Charsets.UTF_8;
            if (contentType != null) {
                // parameters are stored as name/value pairs
                String[] parameters = contentType.parameters;
                // The scan tests indices 0, 2 and so on, stopping after it reaches last, and
                // matches the name case-insensitively; for {"charset", "ISO-8859-1"} the first
                // test hits and the next element, ISO-8859-1, is taken.
                int last = common.CallbackBase.progressionLastElement(0, parameters.length - 1, 2);
                String charsetName = null;
                if (last >= 0) {
                    int i = 0;
                    while (true) {
                        if (kotlin.text.StringsKt.equals(parameters[i], "charset", true)) {
                            charsetName = parameters[i + 1];
                            break;
                        }
                        if (i == last) {
                            break;
                        }
                        i += 2;
                    }
                }
                if (charsetName != null) {
                    // Charset.forName throws IllegalArgumentException subclasses for malformed or
                    // unsupported names; those are swallowed, so the body still decodes as UTF-8.
                    try {
                        charset = Charset.forName(charsetName);
                    } catch (IllegalArgumentException unused) {
                    }
                }
            }
            reader = new http.HttpBody.BodyReader(source, charset);
            responseBody.reader = reader;
        }
        // The getClass call acts as a null check on primary before any reading starts.
        com.google.gson.Gson mapper = (com.google.gson.Gson) primary;
        mapper.getClass();
        com.google.gson.stream.JsonReader jsonReader = new com.google.gson.stream.JsonReader(reader);
        // Strict mode rejects lenient JSON such as comments or unquoted names.
        jsonReader.setLenient(false);
        Object object;
        try {
            object = ((com.google.gson.TypeAdapter) secondary).read(jsonReader);
            // Anything after the first value, such as a second object, fails the call instead of
            // being ignored.
            if (jsonReader.peek() != com.google.gson.stream.JsonToken.END_DOCUMENT) {
                throw new com.google.gson.JsonIOException("JSON document was not fully consumed.");
            }
            return object;
        } finally {
            // Closing in finally releases the body whether decoding succeeds or throws.
            responseBody.close();
        }
    }

    /**
     * Each SDK-instance accessor rechecks both fields and fetches the controller through
     * CoreComponents.controllerFor on every call rather than holding it; this one returns the
     * state read from that controller's repository.
     */
    @Override
    public config.InstanceState getInstanceState() {
        Context context = (Context) primary;
        params.ParamChecks.requireNotNull(context, "context");
        config.SdkInstance sdkInstance = (config.SdkInstance) secondary;
        params.ParamChecks.requireNotNull(sdkInstance, "sdkInstance");
        return core.CoreComponents.controllerFor(context, sdkInstance).repository.getState();
    }

    /**
     * Hands the token to the controller for this context and instance to save.
     */
    @Override
    public void setToken(String token) {
        Context context = (Context) primary;
        params.ParamChecks.requireNotNull(context, "context");
        config.SdkInstance sdkInstance = (config.SdkInstance) secondary;
        params.ParamChecks.requireNotNull(sdkInstance, "sdkInstance");
        core.CoreComponents.controllerFor(context, sdkInstance).saveToken(token);
    }

    /**
     * Ignores its argument and removes the task source held in primary from the tracker's listener
     * map, so later notifyAll calls skip it.
     */
    @Override
    public void unregisterListener(tasks.TaskResult listener) {
        ((PendingResultTracker) secondary).listeners.remove((tasks.TaskSource) primary);
    }

    /**
     * Resolves both providers on each call and builds a new CoordinatedService from the context
     * and coordinator, so no service is shared between calls.
     */
    @Override
    public Object get() {
        Context context = (Context) ((di.InstanceProvider) primary).get();
        Object coordinator = ((di.InstanceProvider) secondary).get();
        return new services.CoordinatedService(context, (services.Coordinator) coordinator);
    }

    /**
     * Unmeasured-layer nodes always go into primary; other nodes go into secondary only when
     * primary lacks them, so a node already waiting in primary is not queued twice.
     */
    public void queueNode(androidx.compose.ui.node.e_2 node, boolean isUnmeasuredLayer) {
        layout.DepthOrderedSet nodes = (layout.DepthOrderedSet) primary;
        if (isUnmeasuredLayer) {
            nodes.add(node);
            return;
        }
        if (nodes.contains(node)) {
            return;
        }
        ((layout.DepthOrderedSet) secondary).add(node);
    }

    /**
     * Wraps the downstream collector with a fresh ObjectHolder and the DefaultEquivalence from
     * secondary, then collects the flow in primary. COROUTINE_SUSPENDED is passed back untouched
     * so the caller suspends; any finished result becomes Unit.
     */
    @Override
    public Object collectFlow(flows.ValueCollector flow, kotlin.coroutines.Continuation continuation) {
        flows.DistinctCollector collector = new flows.DistinctCollector(new params.ObjectHolder(), flow, (DefaultEquivalence) this.secondary);
        Object result = ((flows.ValueFlow) this.primary).collectFlow(collector, continuation);
        return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : kotlin.Unit.INSTANCE;
    }

    /**
     * Both checks must pass; the feature check is skipped when the instance check fails, and
     * either failure logs NOT_ENABLED before returning false.
     */
    @Override
    public boolean isEnabled() {
        Context context = (Context) primary;
        params.ParamChecks.requireNotNull(context, "context");
        config.SdkInstance sdkInstance = (config.SdkInstance) secondary;
        params.ParamChecks.requireNotNull(sdkInstance, "sdkInstance");
        if (checks.SdkChecks.isInstanceEnabled(sdkInstance) && checks.SdkChecks.isFeatureEnabled(context, sdkInstance)) {
            return true;
        }
        logging.Logger.log(sdkInstance.logger, 0, null, null, core.CoreMessages.NOT_ENABLED, 7);
        return false;
    }

    /**
     * readAppId yields a pair; only its first element is returned, cast to String.
     */
    @Override
    public String getAppId() {
        Context context = (Context) primary;
        params.ParamChecks.requireNotNull(context, "context");
        config.SdkInstance sdkInstance = (config.SdkInstance) secondary;
        params.ParamChecks.requireNotNull(sdkInstance, "sdkInstance");
        return (String) core.CoreComponents.controllerFor(context, sdkInstance).repository.readAppId().first;
    }

    /**
     * Returns null, NumberKeyListener instances such as DigitsKeyListener and already wrapped
     * listeners unchanged, so numeric input is left alone and wrapping never nests; any other
     * listener, for example a TextKeyListener, is wrapped.
     */
    public KeyListener wrapKeyListener(KeyListener keyListener) {
        if (keyListener instanceof NumberKeyListener) {
            return keyListener;
        }
        if ((keyListener instanceof emoji.EmojiKeyListenerWrapper) || keyListener == null) {
            return keyListener;
        }
        return keyListener instanceof NumberKeyListener ? keyListener : new emoji.EmojiKeyListenerWrapper(keyListener);
    }

    /**
     * getIdentifier returns 0 for an unknown name, which maps to null rather than letting
     * getString throw Resources.NotFoundException.
     */
    public String getStringResource(String name) {
        int identifier = ((Resources) primary).getIdentifier(name, "string", (String) secondary);
        if (identifier == 0) {
            return null;
        }
        return ((Resources) primary).getString(identifier);
    }

    /**
     * True while either set still holds nodes; false only when both are empty.
     */
    public boolean hasPendingItems() {
        return !(((layout.DepthOrderedSet) secondary).nodes.isEmpty() && ((layout.DepthOrderedSet) primary).nodes.isEmpty());
    }

    /**
     * Reads entry 14 of the text view attributes; when neither the set nor the style supplies it,
     * the flag stays true. The TypedArray is recycled in finally, even if reading throws, before
     * the flag is applied.
     */
    public void readStyleAttributes(AttributeSet attributeSet, int defStyleAttr) {
        TypedArray attributes = ((EditText) primary).getContext().obtainStyledAttributes(attributeSet, styles.Styleables.TEXT_VIEW_ATTRS, defStyleAttr, 0);
        boolean enabled = true;
        try {
            if (attributes.hasValue(14)) {
                enabled = attributes.getBoolean(14, true);
            }
        } finally {
            attributes.recycle();
        }
        setEnabledState(enabled);
    }

    /**
     * Null stays null and a connection that is already emoji-aware is returned as is, so wrapping
     * never nests; any other connection is wrapped around the helper's text view. The getClass
     * call on helper.impl only null-checks it.
     */
    public emoji.EmojiAwareInputConnection createInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        emoji.EmojiInputHelper helper = (emoji.EmojiInputHelper) secondary;
        InputConnection connection = inputConnection;
        if (inputConnection != null) {
            helper.impl.getClass();
            if (!(inputConnection instanceof emoji.EmojiAwareInputConnection)) {
                connection = new emoji.EmojiAwareInputConnection(helper.impl.textView, inputConnection, editorInfo);
            }
        } else {
            connection = null;
        }
        return (emoji.EmojiAwareInputConnection) connection;
    }

    /**
     * Does nothing when the watcher already has this flag. On any change, a registered init
     * listener is first removed from the shared compat instance's b collection under the write
     * lock of its a, then the flag is stored; enabling also reapplies emojis to the watched text
     * using the value of b().
     */
    public void setEnabledState(boolean enabled) {
        emoji.EmojiInputHelper.Impl impl = ((emoji.EmojiInputHelper) secondary).impl;
        emoji.EmojiWatcher watcher = impl.textWatcher;
        if (watcher.enabled != enabled) {
            if (watcher.initListener != null) {
                androidx.emoji2.text.d_2 compat = androidx.emoji2.text.d_2.a();
                emoji.EmojiWatcher.InitListener listener = watcher.initListener;
                compat.getClass();
                java.util.Objects.requireNonNull(listener, "initCallback cannot be null");
                compat.a.writeLock().lock();
                try {
                    compat.b.remove(listener);
                } finally {
                    compat.a.writeLock().unlock();
                }
            }
            watcher.enabled = enabled;
            if (enabled) {
                int loadState = androidx.emoji2.text.d_2.a().b();
                emoji.EmojiWatcher.applyEmojis(watcher.editText, loadState);
            }
        }
    }

    /**
     * Kinds 10, 12 and 13 print as value objects; for example, kind 12 with action "open" and an
     * empty payload gives Action(actionType='open', payload={}). Every other kind falls back to
     * Object.toString.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 10:
                return "Token(pushToken='" + ((String) primary) + "', service=" + ((push.PushService) secondary) + ")";
            case 12:
                return "Action(actionType='" + ((String) primary) + "', payload=" + ((JSONObject) secondary) + ")";
            case 13:
                return util.StringConcat.concat(new StringBuilder("DeviceAttribute(name='").append((String) primary).append("', value='"), (String) secondary, "')");
            default:
                return super.toString();
        }
    }
}

/*
 * Static helpers for an Android game SDK: view and drawable factories, animations, screen scaling,
 * HTTP cache entries, signed API requests, gzip and reversible parameter encoding, RSA encryption
 * and signing, and launching other apps or URLs. Most sizes pass through scaleToPx, which maps a
 * 750-unit design width onto the device's shorter screen side. Network text goes out through
 * encodeString (encodeParam, then gzip) and comes back through readStream (gunzip, then
 * decodeParam). Both encoders read the character table in CoreApi.getSDKParam(), so the SDK config
 * must be loaded before they run. The only instance state is the pair of file-chooser callbacks
 * used by onFileChosen and cancelFileChooser.
 */
package com.c3733.sdk.core;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.SdkConfig;
import com.c3733.sdk.core.network.ApiRequest;
import com.c3733.sdk.core.network.ServerConfig;
import com.c3733.sdk.core.network.http.CacheEntry;
import com.c3733.sdk.core.network.http.NetRequest;
import com.c3733.sdk.core.network.http.NetResponse;
import com.c3733.sdk.core.network.http.ParamHolder;
import com.c3733.sdk.core.util.AppVersionUtils;
import com.c3733.sdk.core.util.CodecUtils;
import com.c3733.sdk.core.util.FileUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.util.SignUtils;
import com.c3733.sdk.core.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class CoreUtils {

	/**
	 * Receives a single Uri; multiUriCallback receives a Uri[]. Either may be null and is then
	 * skipped. Neither is cleared after delivery.
	 */
	private ValueCallback singleUriCallback;
	private ValueCallback multiUriCallback;

	public CoreUtils(ValueCallback singleUriCallback, ValueCallback multiUriCallback) {
		this.singleUriCallback = singleUriCallback;
		this.multiUriCallback = multiUriCallback;
	}

	/**
	 * Converts dp to pixels using the system display metrics, not an app Context, and truncates
	 * toward zero.
	 */
	public static int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
	}
	
	/**
	 * Each axis delta is truncated to int before the square root. For (0,0) and (3.9,4.9), the
	 * deltas become 3 and 4 and the result is 5.
	 */
	public static int distance(PointF p1, PointF p2) {
		int x = (int) Math.abs(p1.x - p2.x);
		int y = (int) Math.abs(p1.y - p2.y);
		return (int) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
	}
	
	public static Drawable roundedDrawable(int color, float radius) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(color);
		bg.setCornerRadius(radius);
		return bg;
	}
	
	/**
	 * The radii array holds x/y pairs clockwise from top-left: top-left, top-right, bottom-right,
	 * bottom-left. Note that the parameters here come in a different order (left side first) from
	 * strokedCornerDrawable.
	 */
	public static Drawable cornerShapeDrawable(int color,
			float topLeftRadius, float bottomLeftRadius, float topRightRadius, float bottomRightRadius) {
		float[] radius = { topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, 
				bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius };
		RoundRectShape shape = new RoundRectShape(radius, null, null);
		ShapeDrawable bg = new ShapeDrawable(shape);
		bg.getPaint().setColor(color);
		bg.getPaint().setStyle(Paint.Style.FILL);
		return bg;
	}
	
	public static Drawable strokedCornerDrawable(int fillColor,
		float topLeftRadius, float topRightRadius,
		float bottomRightRadius, float bottomLeftRadius, int strokeWidth, int strokeColor) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(fillColor);
		bg.setCornerRadii(new float[] { topLeftRadius, topLeftRadius,
				topRightRadius, topRightRadius, bottomRightRadius,
				bottomRightRadius, bottomLeftRadius, bottomLeftRadius });
		bg.setStroke(strokeWidth, strokeColor);
		return bg;
	}
	
	public static Drawable strokedDrawable(int fillColor, float radius, int strokeWidth, int strokeColor) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(fillColor);
		bg.setCornerRadius(radius);
		bg.setStroke(strokeWidth, strokeColor);
		return bg;
	}
	
	public static Drawable buttonBackground(int normalColor, int pressedColor) {
		return stateBackground(normalColor, pressedColor, scaleToPx(5));
	}
	
	/**
	 * The pressed state must be added first: StateListDrawable uses the first matching state set,
	 * and the empty set matches every state.
	 */
	public static Drawable stateBackground(int normalColor, int pressedColor, float radius) {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, roundedDrawable(pressedColor, radius));
		bg.addState(new int[] {}, roundedDrawable(normalColor, radius));
		return bg;
	}
	
	/**
	 * The pivot is the view's centre (0.5 of its own width and height), so the view scales in
	 * place.
	 */
	public static Animation scaleAnimation(float fromX, float toX, float fromY, float toY,
			long duration, boolean fillAfter, int repeat, int repeatMode) {
		ScaleAnimation anim = new ScaleAnimation(fromX, toX, fromY, toY, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration);
		anim.setRepeatCount(repeat);
		anim.setRepeatMode(repeatMode);
		anim.setFillAfter(fillAfter);
		return anim;
	}
	
	/**
	 * Moves along the X axis from 0 to height pixels over 300 ms and plays once.
	 */
	public static Animation slideAnimation(int height) {
		return translateAnimation(0, height, 0, 0, 300, false, 0, Animation.RESTART);
	}

	public static Animation slideOutAnimation(int height) {
		return translateAnimation(height, 0, 0, 0, 300, false, 0, Animation.RESTART);
	}
	
	public static Animation translateAnimation(int fromX, int toX, int fromY, int toY,
			long duration, boolean fillAfter, int repeat, int repeatMode) {
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(duration);
		anim.setRepeatCount(repeat);
		anim.setRepeatMode(repeatMode);
		anim.setFillAfter(fillAfter);
		return anim;
	}
	
	/**
	 * Alpha arrives as int, so only 0 and 1 are useful as fully transparent and fully opaque.
	 */
	public static Animation alphaAnimation(int fromAlpha, int toAlpha,
			long duration, boolean fillAfter, int repeat, int repeatMode) {
		AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
		anim.setDuration(duration);
		anim.setRepeatCount(repeat);
		anim.setRepeatMode(repeatMode);
		anim.setFillAfter(fillAfter);
		return anim;
	}

	public static Animation fadeInAnimation() {
		return alphaAnimation(0, 1, 300, false, 0, Animation.RESTART);
	}

	public static Animation fadeOutAnimation() {
		return alphaAnimation(1, 0, 300, false, 0, Animation.RESTART);
	}

	/**
	 * The scale and the fade share one interpolator (AnimationSet(true)). The view shrinks from
	 * 1.2x to normal size while fading in over 300 ms.
	 */
	public static Animation shrinkFadeInAnimation() {
		float to = 1.0f;
		float from = 1.2f;
		AnimationSet ret = new AnimationSet(true);
		ret.addAnimation(scaleAnimation(from, to, from, to, 300, false, 0, Animation.RESTART));
		ret.addAnimation(fadeInAnimation());
		return ret;
	}

	public static Animation shrinkFadeOutAnimation() {
		float to = 0.8f;
		float from = 1.0f;
		AnimationSet ret = new AnimationSet(true);
		ret.addAnimation(scaleAnimation(from, to, from, to, 300, false, 0, Animation.RESTART));
		ret.addAnimation(fadeOutAnimation());
		return ret;
	}
	/**
	 * Text size is 30 design units converted by scaleToPx and applied in raw pixels, so it follows
	 * screen width rather than the user's font scale.
	 */
	public static Button createButton(Context context,
			int normalColor, int pressedColor, float radius, String text) {
		Button ret = new Button(context);
		ret.setId(ret.hashCode());
		ret.setText(text);
		ret.setPadding(0, 0, 0, 0);
		ret.setGravity(Gravity.CENTER);
		ret.setTextColor(Color.WHITE);
		ret.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToPx(30));
		ret.setBackgroundDrawable(CoreUtils.stateBackground(normalColor, pressedColor, radius));
		return ret;
	}

	/**
	 * Builds a cache entry from a response, or returns null when Cache-Control contains no-cache
	 * or no-store. Expiry is now plus the request's cacheMinutes. For example, 5 minutes gives now
	 * + 300000 ms. The Date header becomes serverDate, which is 0 when the header is absent or
	 * unparsable.
	 */
	public static CacheEntry buildCacheEntry(NetRequest req, NetResponse response) {
		final long now = System.currentTimeMillis();
		Map<String, String> responseHeaders = response.headers;
		long serverDate = 0;
		String serverEtag = null;
		String headerValue;
		headerValue = responseHeaders.get("Date");
		if (headerValue != null) {
			serverDate = parseDate(headerValue);
		}
		headerValue = responseHeaders.get("Cache-Control");
		if (headerValue != null) {
			// Tokens are trimmed but compared case-sensitively, so "No-Cache" does not block
			// caching.
			String[] tokens = headerValue.split(",");
			for (int i = 0; i < tokens.length; i++) {
				String token = tokens[i].trim();
				if (token.equals("no-cache") || token.equals("no-store")) {
					return null;
				} else if (token.startsWith("max-age=")) {
					// max-age is parsed but not used; expiry comes from the request's cache minutes
					try {
						Long.parseLong(token.substring(8));
					} catch (Exception e) {
					}
				}
			}
		}

		headerValue = responseHeaders.get("Expires");
		if (headerValue != null) {
			parseDate(headerValue);
		}

		serverEtag = responseHeaders.get("ETag");

		CacheEntry entry = new CacheEntry();
		entry.data = response.data;
		entry.ttl = now + req.cacheMinutes * 60 * 1000;
		entry.etag = serverEtag;
		entry.serverDate = serverDate;
		entry.responseHeaders = responseHeaders;
		return entry;
	}

	/**
	 * Parses an RFC 1123 HTTP date such as "Sun, 06 Nov 1994 08:49:37 GMT" into epoch
	 * milliseconds. Any parse failure yields 0. A new formatter is created on each call because
	 * SimpleDateFormat holds mutable state.
	 */
	public static long parseDate(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", java.util.Locale.US);
		long timestamp;
		try {
			Date date = sdf.parse(dateStr);
			timestamp = date.getTime();
		} catch (ParseException e) {
			timestamp = 0;
		}
		return timestamp;
	}

	/**
	 * Fills the common request fields from the SDK config and adds two signatures. timeSign
	 * combines orderNum with the current time and clientKey.
	 */
	public static ApiRequest buildApiRequest(String orderNum) {
		SdkConfig param = CoreApi.getSDKParam();
		ApiRequest ret = new ApiRequest();
		ret.setClientId(param.clientId);
		ret.setPlatform("3");
		ret.setMode("0" + "");
		ret.setAppId(param.appId + "");
		ret.setTimeSign(SignUtils.signWithTime(orderNum, System.currentTimeMillis(), param.clientKey));
		// The signature is computed over getSignSource() of the request as filled so far, so it
		// comes after the fields set above.
		ret.setSign(SignUtils.sign(ret.getSignSource(), param.clientKey));
		ret.setAgent(param.agentId);
		return ret;
	}

	/**
	 * Uses the manifest label. If that label is just the package name, it falls back to the
	 * app_name string resource and then to a fixed default. If the package lookup fails, it
	 * returns an empty string.
	 */
	public static String getAppName(Context ctx) {
		String ret = "";
		try {
			PackageManager pm = ctx.getPackageManager();
			ret = (String) pm.getApplicationInfo(ctx.getPackageName(), 0).loadLabel(pm);
			if (ret.equals(ctx.getPackageName())) {
				int resId = ctx.getResources().getIdentifier("app_name",
						"string", ctx.getPackageName());
				if (resId != 0)
					ret = ctx.getString(resId);
				else
					ret = "Nova游戏";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static String getParam(ParamHolder req, String key) {
		return (String) req.getParams().get(key);
	}

	/**
	 * Reads the whole gzip stream in 1 KB chunks and decodes the bytes with the platform default
	 * charset. Returns null for null input or on any read error. Both streams are closed in every
	 * case.
	 */
	public static String gunzipToString(InputStream inputStream) {
		// 读取字符
		GZIPInputStream gis = null;
		ByteArrayOutputStream baos = null;
		String result = null;
		try {
			if (inputStream != null) {
				gis = new GZIPInputStream(inputStream);
				baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				while (true) {
					int read = gis.read(buffer);
					if (read <= 0) {
						break;
					}
					baos.write(buffer, 0, read);
				}
				result = new String(baos.toByteArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (gis != null) {
				try {
					gis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Reverses encodeString: first decompress (if gzip), then decode (if encrypt). The order
	 * matters because the encoded form is what was gzipped.
	 */
	public static String readStream(InputStream stream, boolean encrypt,
			boolean gzip) {
		String ret = null;
		if (stream == null) {
			return ret;
		}
		if (gzip) {
			ret = gunzipToString(stream);
		} else {
			ret = FileUtils.readStream(stream);
		}
		if (encrypt) {
			ret = decodeParam(ret);
		}
		return ret;

	}

	/**
	 * Adds or overwrites key "z" with path. If json is not a valid JSON object, the original
	 * string is returned unchanged.
	 */
	public static String addParamToJson(String json, String path) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			jsonObject.put("z", path);
			json = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 启动 SDKActivity，由其代理给定的类
	 */
	public static void startProxyActivity(Context context, Class cls) {

		// The target class name travels in the "proxy_type" extra. NEW_TASK is needed because
		// context may not be an Activity.
		Intent intent = new Intent(context, SDKActivity.class);
		intent.putExtra("proxy_type", cls.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Parses url as an intent: URI and marks it BROWSABLE. Clearing the explicit target makes
	 * resolution go through intent filters, optionally limited to packageName. A malformed URI and
	 * a launch failure, such as no matching activity, show different toasts.
	 */
	public static void openIntentUrl(Context context, String url,
			String packageName) {
		Intent intent;
		try {
			Logger.debug("open url", url);
			intent = Intent.parseUri(url, 0);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			clearExplicitTarget(intent);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (!isEmpty(packageName)) {
				intent.setPackage(packageName);
			}
			context.startActivity(intent);
		} catch (URISyntaxException e) {
			ToastUtil.show("uri解析失败");
			Logger.error(e);
		} catch (Exception e) {
			ToastUtil.show("未找到相关应用");
			Logger.error(e);
		}
	}

	/**
	 * Removes the component and the selector so the parsed intent cannot name an exact activity.
	 * setSelector exists only from API 15, hence the version check.
	 */
	private static void clearExplicitTarget(Intent intent) {
		intent.setComponent(null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			intent.setSelector(null);
		}
	}

	/**
	 * Launches a deep link built from key. When nothing handles the scheme, startActivity throws
	 * and a toast reports that the app is missing.
	 */
	public static void openQqGroup(Context context, String key) {

		Uri uri = Uri.parse("mqqwpa://card/show_pslcard?card_type=group&uin="
				+ key);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show("未检测到QQ");
		}
	}

	/**
	 * Each pass takes 10 ms. A repeat count of 7 gives 8 alternating passes (about 80 ms) between
	 * -5 dp and +5 dp.
	 */
	public static void shakeView(View v) {
		int shakeOffset = dpToPx(5);

		int shakeDelayMillis = 10;
		int shakeCount = 7;

		// 创建平移动画
		TranslateAnimation translate = new TranslateAnimation(-shakeOffset, +shakeOffset, 0, 0);
		translate.setRepeatCount(shakeCount);
		// 设置插值器
		translate.setInterpolator(new LinearInterpolator());
		translate.setRepeatMode(Animation.REVERSE);
		translate.setDuration(shakeDelayMillis);

		// view 上使用平移动画
		v.startAnimation(translate);
	}

	/**
	 * finish() writes the gzip trailer. close() then also closes out, but in is left open for the
	 * caller.
	 */
	public static void gzipStream(InputStream in, OutputStream out) throws IOException {

		GZIPOutputStream gos = new GZIPOutputStream(out);

		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf, 0, buf.length)) != -1) {
			gos.write(buf, 0, len);
		}
		gos.finish();
		gos.close();
	}

	/**
	 * Any lookup exception, not only NameNotFoundException, is reported as not installed.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		boolean ret = true;
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
		} catch (Exception e) {
			ret = false;
		}

		return ret;
	}

	/**
	 * Encrypts before compressing, so readStream must gunzip before it decodes. Strings become
	 * bytes with the platform default charset. Null input gives null.
	 */
	public static byte[] encodeString(String input, boolean encrypt, boolean compress) {
		byte[] ret = null;
		if (input == null) {
			return ret;
		}
		if (!encrypt && !compress) {
			ret = input.getBytes();
		} else {
			if (encrypt) {
				input = encodeParam(input);
			}
			if (compress) {
				ret = gzipBytes(input.getBytes());
			} else {
				ret = input.getBytes();
			}
		}
		return ret;
	}

	/**
	 * Returns null if compression fails.
	 */
	public static byte[] gzipBytes(byte[] raw) {
		byte[] ret = null;
		try {
			ByteArrayInputStream input = new ByteArrayInputStream(raw);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			gzipStream(input, out);
			ret = out.toByteArray();
			out.flush();
			out.close();
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reads the size from the given Context's resources. getDeviceScreenWidth/Height read system
	 * resources instead.
	 */
	public static int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context ctx) {

		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	public static EditText createPasswordEditText(Context context, String hint,
			int normalBorderColor, int focusedBorderColor) {

		EditText ret = createEditText(context, hint, normalBorderColor, focusedBorderColor);
		ret.setTransformationMethod(PasswordTransformationMethod.getInstance());
		ret.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		return ret;
	}

	public static EditText createEditText(Context context, String hint,
			int normalBorderColor, int focusedBorderColor) {
		return createEditText(context, hint, normalBorderColor,
				focusedBorderColor, scaleToPx(5));
	}

	/**
	 * The background switches between two 1-unit transparent outlines on focus.
	 * IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening a full-screen edit box in landscape.
	 */
	public static EditText createEditText(Context context, String hint,
			int normalBorderColor, int focusedBorderColor, float radius) {
		EditText ret = new EditText(context);
		ret.setId(ret.hashCode());
		ret.setPadding(scaleToPx(20), scaleToPx(20), scaleToPx(20),
				scaleToPx(20));
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_focused },
				strokedDrawable(Color.TRANSPARENT, radius, scaleToPx(1), focusedBorderColor));
		bg.addState(new int[] {}, strokedDrawable(Color.TRANSPARENT, radius, scaleToPx(1),
				normalBorderColor));
		ret.setBackgroundDrawable(bg);
		ret.setSingleLine();
		ret.setHintTextColor(0xffcccccc);
		ret.setHint(hint);
		ret.setTextColor(0xff767575);
		ret.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToPx(28));
		ret.setGravity(Gravity.CENTER_VERTICAL);
		ret.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		return ret;
	}

	public static Drawable outlinedBackground(int normalBorderColor,
			int focusedBorderColor) {
		return outlinedBackground(normalBorderColor, focusedBorderColor,
				scaleToPx(5));
	}

	/**
	 * When pressed, the shape is filled solid with focusedBorderColor. Otherwise it is white with
	 * a 1 dp normalBorderColor outline.
	 */
	public static Drawable outlinedBackground(int normalBorderColor,
			int focusedBorderColor, float radius) {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed },
				roundedDrawable(focusedBorderColor, radius));
		bg.addState(
				new int[] {},
				strokedDrawable(Color.WHITE, radius, dpToPx(1),
						normalBorderColor));
		return bg;
	}

	public static TextView createTextView(Context context, String hint,
			int textColor, boolean bold, float textSize) {
		return createTextView(context, hint, textColor, Gravity.CENTER, bold,
				textSize);
	}

	/**
	 * Routes to createTextViewPx, so textSize here is in pixels. The six-argument createTextView
	 * treats textSize as sp.
	 */
	public static TextView createTextView(Context context, String hint,
			int textColor, float textSize) {
		return createTextViewPx(context, hint, textColor, Gravity.CENTER, false,
				textSize);
	}

	public static TextView createTextViewPx(Context context, String hint,
			int textColor, int gravity, boolean bold, float textSize) {
		TextView ret = new TextView(context);
		ret.setId(ret.hashCode());
		ret.setText(hint);
		ret.setTextColor(textColor);
		ret.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		ret.setGravity(gravity);
		if (bold) {
			ret.getPaint().setFakeBoldText(true);
		}
		return ret;
	}

	/**
	 * setTextSize(float) uses scaled pixels (sp), unlike createTextViewPx.
	 */
	public static TextView createTextView(Context context, String hint,
			int textColor, int gravity, boolean bold, float textSize) {
		TextView ret = new TextView(context);
		ret.setId(ret.hashCode());
		ret.setText(hint);
		ret.setTextColor(textColor);
		ret.setTextSize(textSize);
		ret.setGravity(gravity);
		if (bold) {
			ret.getPaint().setFakeBoldText(true);
		}
		return ret;
	}

	/**
	 * The layer ids tell ProgressBar which layer is the track and which is the fill. The
	 * ClipDrawable reveals the fill from the left in proportion to progress.
	 */
	public static ProgressBar createProgressBar(Context context,
			int normalColor, int progressColor, float radius) {
		ProgressBar ret = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		ret.setId(ret.hashCode());
		Drawable bg = roundedDrawable(normalColor, radius);
		Drawable fg = roundedDrawable(progressColor, radius);
		ClipDrawable clip = new ClipDrawable(fg, Gravity.LEFT,
				ClipDrawable.HORIZONTAL);
		LayerDrawable layers = new LayerDrawable(new Drawable[] { bg, clip });
		layers.setId(0, android.R.id.background);
		layers.setId(1, android.R.id.progress);
		ret.setProgressDrawable(layers);
		return ret;
	}

	/**
	 * FIT_XY stretches the bitmap to the view's bounds and ignores its aspect ratio.
	 */
	public static ImageView createImageView(Context context, String assetsPath) {
		ImageView ret = new ImageView(context);
		ret.setId(ret.hashCode());
		ret.setScaleType(ImageView.ScaleType.FIT_XY);
		ret.setImageBitmap(ResourceUtils.getBitmap(assetsPath));
		return ret;
	}

	/**
	 * key is a Base64 X.509 public key. With PKCS#1 padding, the input must be at most the key
	 * size in bytes minus 11. The ciphertext is returned as Base64 with line breaks (DEFAULT
	 * flags), or null on any failure.
	 */
	public static String rsaEncrypt(String src, String key) {
		String ret = null;
		try {
			Logger.debug(key);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			byte[] bytekey = Base64.decode(key, Base64.DEFAULT);
			X509EncodedKeySpec x509 = new X509EncodedKeySpec(bytekey);
			KeyFactory factory = KeyFactory.getInstance("RSA");
			PublicKey keyPublic = factory.generatePublic(x509);
			cipher.init(Cipher.ENCRYPT_MODE, keyPublic);
			byte[] source = src.getBytes();
			byte[] bytes = cipher.doFinal(source);
			Logger.debug(String.valueOf(bytes.length));
			Logger.debug(String.valueOf(new String(bytes).length()));
			ret = Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (Exception e) {
			Logger.error(e);
		}
		return ret;
	}

	/**
	 * The private key is PKCS#8, decoded through CodecUtils. Content is signed as UTF-8 with
	 * SHA1withRSA and the signature is encoded back through CodecUtils. Any failure returns null.
	 */
	public static String signSha1(String content, String privateKey) {
		String ret = null;
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					CodecUtils.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			byte[] signed = signature.sign();
			ret = CodecUtils.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static void copyToClipboard(Context ctx, String str) {
		// ClipData exists only on the newer clipboard API. Older releases use the android.text
		// clipboard.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) ctx
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("simple text", str);
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) ctx
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(str);
		}
	}

	/**
	 * Only checks that an active network exists, not that it can reach the internet.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo() != null;
	}

	/**
	 * Delivers the same Uri to whichever callbacks are set, wrapping it in a one-element array for
	 * the multi callback.
	 */
	public void onFileChosen(Uri uri) {
		if (null != singleUriCallback) {
			singleUriCallback.onReceiveValue(uri);
		}
		if (null != multiUriCallback) {
			multiUriCallback.onReceiveValue(new Uri[] { uri });
		}
	}

	/**
	 * Cancellation is signalled as null to the single callback and as an empty array to the multi
	 * callback.
	 */
	public void cancelFileChooser() {
		if (null != singleUriCallback) {
			singleUriCallback.onReceiveValue(null);
		}
		if (null != multiUriCallback) {
			multiUriCallback.onReceiveValue(new Uri[] {});
		}
	}

	public static int getDeviceScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getDeviceScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	/**
	 * 将750设计尺度的像素换算为屏幕短边上的像素
	 */
	public static int scaleToPx(int pt) {
		// Zero maps straight to 0. Every other input, including negatives, is raised to at least 1
		// below.
		if (pt == 0) {
			return 0;
		}

		int ret = 0;
		int w = Resources.getSystem().getDisplayMetrics().widthPixels;
		int h = Resources.getSystem().getDisplayMetrics().heightPixels;
		int shorter = w < h ? w : h;
		// On a 1080x1920 screen, the shorter side is 1080, so pt 30 becomes 1080 * 30 / 750 =
		// 43.2, truncated to 43. On a 480-pixel side, pt 1 gives 0.64, truncated to 0 and raised
		// to 1.
		ret = (int) (shorter * (pt / 750f));
		if (ret <= 0) {
			ret = 1;
		}
		return ret;
	}

	public static boolean isEmpty(String str) {
		boolean ret = false;
		// The literal text "null", in any case, counts as empty alongside null and "".
		if (str == null || str.length() == 0 || "null".equalsIgnoreCase(str)) {
			ret = true;
		}
		return ret;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isPhoneNumber(String input) {
		boolean ret = true;

		// Accepts exactly 11 ASCII-or-Unicode digits with no sign, spaces or prefix.
		if (!isEmpty(input) && TextUtils.isDigitsOnly(input)) {
			ret = input.length() == 11;
		} else {
			ret = false;
		}
		return ret;
	}

	public static String base64Decode(String src) {
		// The result is decoded with the platform default charset.
		return new String(org.apache.commons.codec.binary.Base64.decodeBase64(src.getBytes()));
	}
	/**
	 * 数据脱敏
	 */
	public static String encodeParam(String raw) {
		// Output format is "z", then one decimal number per Base64 character joined by "_", then
		// "m". Each number is the character code plus the key character at the same index modulo
		// the key length. For example, 'Q' (81) paired with key char 'a' (97) gives "178".
		String ret = "";

		char[] key = CoreApi.getSDKParam().encodeTable;
		if (raw != null) {
			// Chunked Base64 inserts CRLF every 76 characters and at the end. Those characters are
			// encoded too, and base64Decode skips them on the way back.
			byte[] encodedBytes = org.apache.commons.codec.binary.Base64.encodeBase64Chunked(raw.getBytes());
			String proc = new String(encodedBytes);
			StringBuffer sb = new StringBuffer();
			char[] test = proc.toCharArray();
			sb.append("z");
			for (int i = 0; i < test.length; i++) {
				sb.append(test[i] + key[i % key.length]);
				sb.append("_");
			}
			// Drops the trailing "_" left by the loop before the closing "m".
			sb.deleteCharAt(sb.length() - 1);
			sb.append("m");
			ret = sb.toString();
		}
		return ret;
	}

	/**
	 * Same as decodeParam but with an explicit key string, which must be non-null because it is
	 * read before code is checked.
	 */
	public static String decodeParamWithKey(String key , String code) {
		String ret = null;
		char[] keyChar = key.toCharArray();
		if (code == null) {
			return ret;
		} else if (code.startsWith("z") && code.endsWith("m")) {
			StringBuffer wrapBuffer = new StringBuffer(code);
			wrapBuffer.deleteCharAt(0);
			wrapBuffer.deleteCharAt(wrapBuffer.length() - 1);
			String[] separated = wrapBuffer.toString().split("_");
			StringBuffer decodeBuffer = new StringBuffer();
			for (int index = 0; index < separated.length; index++) {
				int current = Integer.parseInt(separated[index]);
				decodeBuffer.append((char) (current - keyChar[index % keyChar.length]));
			}
			ret = base64Decode(decodeBuffer.toString());
		} else {
			ret = "";
		}
		return ret;
	}

	/**
	 * 数据脱敏
	 */
	public static String decodeParam(String code) {
		String ret = null;
		char[] key = CoreApi.getSDKParam().encodeTable;
		if (code == null) {
			return ret;
		} else if (code.startsWith("z") && code.endsWith("m")) {
			StringBuffer wrapBuffer = new StringBuffer(code);
			wrapBuffer.deleteCharAt(0);
			wrapBuffer.deleteCharAt(wrapBuffer.length() - 1);
			String[] separated = wrapBuffer.toString().split("_");
			StringBuffer decodeBuffer = new StringBuffer();
			for (int index = 0; index < separated.length; index++) {
				int current = Integer.parseInt(separated[index]);
				decodeBuffer.append((char) (current - key[index % key.length]));
			}
			ret = base64Decode(decodeBuffer.toString());
		} else {
			ret = "";
		}
		return ret;
	}

	/**
	 * Launches the box app by its launch intent when installed, otherwise opens the download URL
	 * from ServerConfig. getLaunchIntentForPackage returns null when the app has no launcher
	 * activity, and the resulting exception is caught and shown as a toast.
	 */
	public static void openGameBox() {
		if (isAppInstalled(GameSDK.defaultSDK().getContext(),
				"com.a3733.gamebox")) {
			String packageName = "com.a3733.gamebox";
			final Context context = GameSDK.defaultSDK().getContext();
			if (isEmpty(packageName)) {
				ToastUtil.show("包名不能为空");
				return;
			}
			Intent intent = null;
			try {
				Logger.debug("open app", packageName);
				intent = context.getPackageManager().getLaunchIntentForPackage(
						packageName);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage(packageName);
				context.startActivity(intent);
			} catch (Exception e) {
				ToastUtil.show( "未找到相关应用");
				Logger.error(e);
			}
		} else {
			openIntentUrl(GameSDK.defaultSDK().getContext(),
					ServerConfig.getDownloadUrl(), null);
		}
	}

	/**
	 * Signs with "init" in place of an order number, then adds the target SDK level and device
	 * details from the SDK config.
	 */
	public static JSONObject buildInitJson() {
		SdkConfig param = CoreApi.getSDKParam();
		ApiRequest request = CoreUtils.buildApiRequest("init");
		request.setTargetSdk("" + GameSDK.defaultSDK().getContext().getApplicationInfo().targetSdkVersion);
		request.setDeviceId(param.deviceInfo.deviceId);
		request.setDeviceModel(param.deviceInfo.model);
		request.setOsVersion(param.deviceInfo.osVersion);
		request.setExtra(param.extra);
		return request.build();
	}

	/**
	 * Opens a custom-scheme deep link with the game id. A launch failure is reported as an
	 * outdated box app.
	 */
	public static void openGameBoxScheme(Context context, String gameID) {
		try {
			Intent intent = Intent.getIntent("a3733://action?gameId=" + gameID);
			clearExplicitTarget(intent);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.error(e);
			ToastUtil.show("Nova游戏盒版本过低");
		}
	}

	/**
	 * destroyDrawingCache forces a fresh capture of the current view content. The PNG is named by
	 * the current millisecond in the public Pictures folder and announced through scanFile.
	 * Returns the path, or null if the view, bitmap or write fails.
	 */
	public static String saveViewAsImage(View view) {

		String filePath = null;
		if (view == null)
			return filePath;
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap b = view.getDrawingCache();
		if (b == null)
			return filePath;

		String imagePath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).getAbsolutePath();

		imagePath += "/" + System.currentTimeMillis() + ".png";

		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(imagePath);

			if (b.compress(Bitmap.CompressFormat.PNG, 100, fos)) {

				AppVersionUtils
						.scanFile(GameSDK.defaultSDK().getContext(), imagePath);
				filePath = imagePath;
			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return filePath;

	}

	/**
	 * Builds a form string in the order user_token, param_token, session_id, data. param_token is
	 * md5(md5(token + "float") + clientKey), using an empty token when no user is logged in. data
	 * is the encodeParam form of {"order_num": orderNum}.
	 */
	public static String buildSignedParams(String orderNum) {
		SdkConfig param = CoreApi.getSDKParam();
		StringBuilder sb = new StringBuilder();
		
		AccountInfo userInfo = CoreApi.getUserInfo();
		String user_token = userInfo == null ? "" : userInfo.token;
		
		String param_token = md5Hex(md5Hex(user_token + "float") + param.clientKey);
		
		sb.append("user_token=").append(user_token).append("&");
		sb.append("param_token=").append(param_token).append("&");
		sb.append("session_id=").append(param == null ? "" : param.token == null ? "" : param.token).append("&");
		sb.append("data=").append(CoreUtils.encodeParam(buildOrderJson(orderNum)));
		return sb.toString();
	}

	private static String buildOrderJson(String orderNum) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("order_num", orderNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Produces 32 lowercase hex characters. Single-digit bytes are zero-padded, so 0x0a becomes
	 * "0a". Bytes come from the platform default charset.
	 */
	public static String md5Hex(String raw) {
		String ret = null;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					raw.getBytes());
			StringBuffer sb = new StringBuffer();
			String exchangeString = "";
			for (int i = 0; i < digest.length; i++) {
				exchangeString = Integer.toHexString(0xFF & digest[i]);
				if (exchangeString.length() == 1)
					sb.append("0" + exchangeString);
				if (exchangeString.length() != 1)
					sb.append(exchangeString);
			}
			ret = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static Drawable createRectDrawable(int normalColor) {
		RectShape shape = new RectShape();
		ShapeDrawable bg = new ShapeDrawable(shape);
		bg.getPaint().setColor(normalColor);
		bg.getPaint().setStyle(Paint.Style.FILL);
		return bg;
	}

	public static ProgressBar createStyledProgressBar(Context context) {
		return createProgressBar(context, Color.WHITE, 0xffff6905, 0f);
	}

	public static Button createStyledButton(Context context, String label) {
		return createButton(context, 0xffff6905, 0xffff4900, scaleToPx(5),
				label);
	}

	/**
	 * The first colour applies in the selected state and the second in all other states.
	 */
	public static ColorStateList createTextColorList(int normal, int focused) {
		return new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_selected },
						new int[] {} }, new int[] { normal,
						focused });
	}

	public static Drawable createOutlinedBackground() {
		return outlinedBackground(0xffff6905, 0xffff6905);
	}

	public static Drawable createStyledBackground() {
		return buttonBackground(0xffff6905, 0xffff4900);
	}

	/**
	 * Reads the channel from a JSON entry inside the APK's META-INF, trying the "gamechannel"
	 * entry and then the "huosdk" entry when the first yields nothing.
	 */
	public static String getChannel(Context context) {
		String channel = readApkMetaValue(context, "META-INF/gamechannel");

		if (TextUtils.isEmpty(channel)) {
			channel = readApkMetaValue(context, "META-INF/huosdk");
		}
		return channel;
	}

	/**
	 * Takes the last "_" segment, so "abc_12" becomes "cps12". Inputs with no "_", empty inputs,
	 * "null" and "default" all give "empty".
	 */
	public static String getCpsChannel(String cdata) {
		if (isEmpty(cdata) || "default".equalsIgnoreCase(cdata)) {
			return "empty";
		}
		String cps_channel = "empty";
		try {
			String[] splitted = cdata.split("_");
			if (splitted == null || splitted.length == 1) {
				cps_channel = "empty";
			} else {
				cps_channel = "cps" + splitted[splitted.length - 1];
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return cps_channel;
	}

	/**
	 * Opens the installed APK as a zip, reads the named entry and returns its "agentgame" field.
	 * Any read or JSON failure yields "".
	 */
	private static String readApkMetaValue(Context context, String key) {
		String result = "";
		String info = FileUtils.readZipEntry(
				context.getApplicationInfo().sourceDir, key);
		try {
			JSONObject jsonObject = new JSONObject(info);
			result = jsonObject.getString("agentgame");
		} catch (Exception e) {
			Logger.error(e);
		}
		return result;
	}

}

package com.game.featured;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.game.featured.net.SimpleFileDownloadObserver;
import com.game.featured.net.SimpleFileDownloadThread;
import com.game.featured.net.SimpleHttpObserver;
import com.game.featured.net.SimpleHttpThread;
import com.game.util.BitmapUtil;
import com.game.util.DeviceUtil;
import com.game.util.LogUtil;
import com.game.util.SdCardUtil;
import com.game.util.URLHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedHelper implements SimpleHttpObserver, SimpleFileDownloadObserver,
        AdidRetrievedObserver {
    public static final String SERVER_URL = "";
    public static final String SHOW_SERVER_URL = "";
    public static final String LOG_TAG = "FeaturedHelper";

    public static int INTERSTITIAL_INTERVAL = 1;
    public static String[] INTERSTITIAL_SEQUENCE = {"admob", "mm"};

    public static final int FEATURED_DIALOG = 0;
    public static final int PAUSE_DIALOG = 1;

    public static final String IMG_DIR = ".featured";

    private Activity _activity = null;

    private String _postJsonString;
    private SimpleHttpThread _httpThread;
    private SimpleFileDownloadThread _downloadThread;

    private String _imgStoreDir;
    private boolean _isImgStoreDirReady;

    private String _adid;

    private DeviceUtil.DeviceInfo _deviceInfo;

    // downloaded featured ads info
    private boolean _isFeaturedDataReady = false;

    private String _featuredImgUrl;
    private String _featuredImgFilename;
    private String _featuredImgMd5Digest;

    private Bitmap _featuredImgBitmap;

    private String _featuredPackageName;

    private String _featuredType;

    private String _featuredUrl;

    private String _rateUrl;
    private int _rateImgResId;

    private Dialog _featuredDialog;
    private View _featuredDialogRootView;

    // show featured dialog type
    // 0 featured dialog
    // 1 pause dialog
    private int _dialogType = FEATURED_DIALOG;
    // Observer for pause dialog notification
    private FeaturedNotificationObserver _pauseDialogObserver;

    /**
     * Single instance, created lazily by the holder class on first getInstance().
     */
    private FeaturedHelper() {
    }

    private static class FeaturedHelperHolder {
        public static final FeaturedHelper INSTANCE = new FeaturedHelper();
    }

    public static FeaturedHelper getInstance() {
        return FeaturedHelperHolder.INSTANCE;
    }

    private String genFeaturedPostJsonString() {
        JSONObject jsonObj = new JSONObject();
        // Falls back to the JSON as built so far if a put fails.
        String jsonString = jsonObj.toString();
        try {
            jsonObj.put("imei", _deviceInfo.getImei());
            jsonObj.put("android_id", _deviceInfo.getAndroidId());
            jsonObj.put("apps", new JSONArray(_deviceInfo.getInstalledPackages()));
            jsonObj.put("package", _deviceInfo.getPackageName());
            jsonObj.put("adid", getAdid());
            jsonString = jsonObj.toString();
        } catch (JSONException ex) {
            LogUtil.w(LOG_TAG, "gen featured json failed", ex);
        }
        return jsonString;
    }

    private void init(Activity activity, int rateImgResId) {
        URLHelper.init(activity);
        _activity = activity;
        initDeviceInfo();
        // The rate link is the package name appended to an empty prefix.
        _rateUrl = "" + _deviceInfo.getPackageName();
        _rateImgResId = rateImgResId;
        initImgSaveDir();

        _httpThread = new SimpleHttpThread();
        _httpThread.init();

        _downloadThread = new SimpleFileDownloadThread();
        _downloadThread.init();
    }

    @Override
    public void onAdidRetrieved(String adid, boolean isRetrieved) {
        // The adid is kept only when the flag is true; otherwise an empty string is stored, so
        // later calls ask AdidHelper again.
        setAdid(isRetrieved ? adid : "");
        String postJsonString = genFeaturedPostJsonString();
        setPostJsonString(postJsonString);
        _httpThread.postAsyncRequest(SERVER_URL, postJsonString, this, false);
    }

    public void retrieveFeaturedInfo(Activity activity, int rateImgResId) {
        // init runs only once and keeps the first rate image id; a recreated activity replaces
        // the old one here and in URLHelper.
        if (_activity == null) {
            init(activity, rateImgResId);
        }
        _activity = activity;
        URLHelper.init(activity);

        if (!isFeaturedDataReady()) {
            String adid = getAdid();
            // With no adid yet, the request is sent from onAdidRetrieved instead of here.
            if (adid == null || "".equals(adid)) {
                AdidHelper.getInstance().retrieveAdid(this, _activity);
            } else {
                String postJsonString = genFeaturedPostJsonString();
                _httpThread.postAsyncRequest(SERVER_URL, postJsonString, this, false);
            }
        }

    }

    private synchronized void setPostJsonString(String jsonStr) {
        _postJsonString = jsonStr;
    }

    private synchronized String getPostJsonString() {
        return _postJsonString;
    }

    private void initImgSaveDir() {
        // If the directory cannot be made, _imgStoreDir stays null and image paths start with
        // "null/".
        _isImgStoreDirReady = SdCardUtil.mkdir(IMG_DIR);
        if (_isImgStoreDirReady) {
            _imgStoreDir = SdCardUtil.getFullpathFromRelativePath(IMG_DIR);
        }
    }

    private void initDeviceInfo() {
        _deviceInfo = DeviceUtil.getDeviceInfo(_activity);
    }

    @Override
    public void onAsyncHttpComplete(boolean success, byte[] data) {
        if (success) {
            handleFeaturedHttpResult(data);
        }
    }

    private synchronized void handleFeaturedHttpResult(byte[] data) {
        try {
            // html charset default utf-8
            String jsonStr = new String(data, "UTF-8");
            LogUtil.i(LOG_TAG, "response json=" + jsonStr);
            JSONObject jsonObj = new JSONObject(jsonStr);
            // 服务器返回的标志...
            if (jsonObj.has("url") && jsonObj.has("image")
                    && jsonObj.has("package") && jsonObj.has("type")) {
                _featuredUrl = jsonObj.getString("url");
                LogUtil.i(LOG_TAG, "Featured url=" + _featuredUrl);
                _featuredImgUrl = jsonObj.getString("image");
                LogUtil.i(LOG_TAG, "Featured img url=" + _featuredImgUrl);
                _featuredPackageName = jsonObj.getString("package");
                LogUtil.i(LOG_TAG, "Featured package=" + _featuredPackageName);
                _featuredType = jsonObj.getString("type");
                LogUtil.i(LOG_TAG, "Featured type=" + _featuredType);

                // getInt and getJSONArray throw if "interval" or "sequence" is missing; the catch
                // below then drops the rest, leaving the url fields set but no image loaded.
                INTERSTITIAL_INTERVAL = jsonObj.getInt("interval");
                JSONArray sequence = jsonObj.getJSONArray("sequence");
                String[] tmp = new String[sequence.length()];
                for (int i = 0; i < sequence.length(); i++) {
                    tmp[i] = sequence.getString(i);
                }
                INTERSTITIAL_SEQUENCE = tmp;

                // For ".../abc.png" the filename is "abc.png" and the digest "abc"; a url with no
                // dot after the last slash makes substring throw.
                int slashIndex = _featuredImgUrl.lastIndexOf("/");
                int dotIndex = _featuredImgUrl.lastIndexOf(".");
                _featuredImgFilename = _featuredImgUrl.substring(slashIndex + 1, _featuredImgUrl.length());
                _featuredImgMd5Digest = _featuredImgUrl.substring(slashIndex + 1, dotIndex);
                // try to read img bitmap from local storage
                String featuredImgPath = getImgStoreDir() + "/"
                        + getFeaturedImgFilename();
                // get cached image
                _featuredImgBitmap = BitmapUtil
                        .getBitmapFromPath(featuredImgPath);
                // A cached file with the same name is reused without downloading.
                if (_featuredImgBitmap != null) {
                    _isFeaturedDataReady = true;
                } else {
                    _downloadThread.downloadFileToMemoryAsync(_featuredImgUrl,
                            _featuredImgMd5Digest, this, false);
                }
            }
        } catch (Throwable e) {
            LogUtil.w(LOG_TAG, "parse feature info from server failed", e);
        }
    }

    @Override
    public void onAsyncFileDownloadComplete(boolean success, byte[] data) {
        if (success) {
            saveFeaturedImgData(data);
        }
    }

    private synchronized void saveFeaturedImgData(byte[] data) {
        _featuredImgBitmap = BitmapFactory
                .decodeByteArray(data, 0, data.length);
        // The file is saved even when decoding fails, so a bad image is read back as null next
        // time.
        _isFeaturedDataReady = _featuredImgBitmap != null;
        String absFilePath = getImgStoreDir() + "/" + _featuredImgFilename;
        SdCardUtil.saveFile(data, absFilePath);
    }

    private synchronized String getFeaturedPackageName() {
        return _featuredPackageName;
    }

    private synchronized String getFeaturedType() {
        return _featuredType;
    }

    private synchronized String getFeaturedUrl() {
        return _featuredUrl;
    }

    private synchronized String getFeaturedImgFilename() {
        return _featuredImgFilename;
    }

    private synchronized boolean isFeaturedDataReady() {
        return _isFeaturedDataReady;
    }

    private synchronized Bitmap getFeaturedBitmap() {
        return _featuredImgBitmap;
    }

    private String getImgStoreDir() {
        return _imgStoreDir;
    }

    private synchronized String getAdid() {
        return _adid;
    }

    private synchronized void setAdid(String adid) {
        this._adid = adid;
        LogUtil.i(LOG_TAG, "adid: " + this._adid);
    }

    /**
     * Also runs onDialogClose directly, so the dismiss listener may call it a second time; the
     * null check there keeps the refresh request and the resume notification to one.
     */
    private void closeFeaturedDialog() {
        if (_featuredDialog != null) {
            _featuredDialog.dismiss();
        }

        onDialogClose();
    }

    private void notifyResume() {
        if (_pauseDialogObserver != null) {
            _pauseDialogObserver.onResume();
        }
    }

    private void notifyPause() {
        if (_pauseDialogObserver != null) {
            _pauseDialogObserver.onPause();
        }
    }

    private void setRateViewDisplay() {
        ImageView titleImageView = (ImageView) _featuredDialog
                .findViewById(R.id.r_dlg_title);
        titleImageView.setImageResource(R.drawable.featured_frame_rate);

        ImageView contentImageView = (ImageView) _featuredDialog.findViewById(R.id.r_dlg_content);
        contentImageView.setImageDrawable(_activity.getResources().getDrawable(
                _rateImgResId));

        ImageView urlButtonImageView = (ImageView) _featuredDialog
                .findViewById(R.id.r_dlg_urlbutton);
        urlButtonImageView.setImageDrawable(createButtonSelector(
                R.drawable.featured_frame_rate_a, R.drawable.featured_frame_rate_b));
    }

    private void setFeaturedViewDisplay() {
        ImageView titleImageView = (ImageView) _featuredDialog
                .findViewById(R.id.r_dlg_title);
        titleImageView.setImageResource(R.drawable.featured_frame_game);

        ImageView contentImageView = (ImageView) _featuredDialog
                .findViewById(R.id.r_dlg_content);
        contentImageView.setImageBitmap(getFeaturedBitmap());

        ImageView urlButtonImageView = (ImageView) _featuredDialog
                .findViewById(R.id.r_dlg_urlbutton);
        urlButtonImageView.setImageDrawable(createButtonSelector(
                R.drawable.featured_frame_free_a, R.drawable.featured_frame_free_b));

    }

    private void postOpenActionToServer() {
        String featuredPackageName = getFeaturedPackageName();
        String featuredType = getFeaturedType();

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("package", featuredPackageName);
            jsonObj.put("type", featuredType);
            jsonObj.put("from", _deviceInfo.getPackageName());
            jsonObj.put("android_id", _deviceInfo.getAndroidId());
            jsonObj.put("imei", _deviceInfo.getImei());
            jsonObj.put("adid", getAdid());
            _httpThread.postAsyncRequest(SHOW_SERVER_URL, jsonObj.toString(),
                    null, false);
        } catch (JSONException ex) {
            LogUtil.w(LOG_TAG, "post feature open action failed", ex);
        }

    }

    /**
     * Notify dialog closed.
     */
    private void onDialogClose() {
        // Each close sends a new info request so the next dialog can show fresh content; before
        // the adid arrives there is no request body yet, and onAdidRetrieved sends the request.
        if (_featuredDialog != null) {
            _featuredDialog = null;
            _featuredDialogRootView = null;
            // force update featured info
            String postJsonString = getPostJsonString();
            if (postJsonString != null) {
                _httpThread.postAsyncRequest(SERVER_URL, postJsonString, this, false);
            }

            // Notify to resume pause dialog
            if (_dialogType == PAUSE_DIALOG) {
                notifyResume();
            }
        }

    }

    /**
     * Show featured dialog.
     */
    private void showFeaturedDialog(int dialogType) {
        // toggle featured view
        if (_featuredDialog == null) {
            _featuredDialogRootView = LayoutInflater.from(_activity).inflate(R.layout.r_dlg_2, null);

            _featuredDialog = new Dialog(_activity);
            _featuredDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogClose();
                }
            });
            // Must come before setContentView, which Android requires for window features.
            _featuredDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            _featuredDialog.setContentView(_featuredDialogRootView);
            _featuredDialog.show();

            // Notify to pause
            if (dialogType == PAUSE_DIALOG) {
                notifyPause();
            }
            // set dialog type
            _dialogType = dialogType;

            // set click listener to ignore touch in other areas
            _featuredDialogRootView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // ignore any click event here
                }
            });

            DisplayMetrics dlgMetric = new DisplayMetrics();
            _activity.getWindowManager().getDefaultDisplay().getMetrics(dlgMetric);

            float x = dlgMetric.widthPixels, y = dlgMetric.heightPixels;
            // Fits an 800x480 design, or 480x800 in portrait; for example 1600x960 landscape gives
            // a scale of 2.
            float scale = Math.min(x / 800f, y / 480f);
            if (_activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                scale = Math.min(x / 480f, y / 800f);
            }

            LinearLayout rootContentView = (LinearLayout) _featuredDialog.findViewById(R.id.content_panel);
            // Scales the layout's own size; layouts using match_parent or wrap_content have
            // negative values here.
            rootContentView.getLayoutParams().width *= scale;
            rootContentView.getLayoutParams().height *= scale;
            rootContentView.invalidate();

            _featuredDialogRootView.setVisibility(View.VISIBLE);

            // retrieve content data bitmap
            Bitmap contentData = null;
            if (isFeaturedDataReady()) {
                contentData = getFeaturedBitmap();
            }

            // set display according to content data
            boolean needRate = (contentData == null);
            if (needRate) {
                setRateViewDisplay();
            } else {
                setFeaturedViewDisplay();
                // post featured open event to server
                postOpenActionToServer();
            }

            ImageView exitImageView = (ImageView) _featuredDialog
                    .findViewById(R.id.r_dlg_exitbutton);
            if (_dialogType == FEATURED_DIALOG) {
                exitImageView.setImageDrawable(createButtonSelector(
                        R.drawable.featured_frame_exit_a, R.drawable.featured_frame_exit_b));
            } else {
                exitImageView.setImageDrawable(createButtonSelector(
                        R.drawable.featured_frame_back_a, R.drawable.featured_frame_back_b));

            }

            ImageView closeImageView = (ImageView) _featuredDialog
                    .findViewById(R.id.r_dlg_closebutton);
            closeImageView.setImageDrawable(createButtonSelector(
                    R.drawable.featured_frame_close_a, R.drawable.featured_frame_close_b));

            closeImageView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    closeFeaturedDialog();
                }
            });

            // set exit handler
            if (dialogType == FEATURED_DIALOG) {
                exitImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The exit button on the featured dialog ends the whole process at once.
                        android.os.Process.killProcess(android.os.Process
                                .myPid());
                    }
                });
            } else {
                exitImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        closeFeaturedDialog();
                    }
                });
            }

            ImageView urlButtonImageView = (ImageView) _featuredDialog
                    .findViewById(R.id.r_dlg_urlbutton);
            urlButtonImageView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    closeFeaturedDialog();
                    openUrl(needRate);
                }
            });

            ImageView contentImageView = (ImageView) _featuredDialog
                    .findViewById(R.id.r_dlg_content);
            contentImageView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    closeFeaturedDialog();
                    openUrl(needRate);
                }
            });
        }
    }

    private void openUrl(boolean needRate) {
        String urlString = _rateUrl;
        if (!needRate) {
            // May be null if no server reply has arrived yet.
            urlString = getFeaturedUrl();
        }
        URLHelper.openURL(urlString);
    }

    /**
     * Needs retrieveFeaturedInfo called first, since _activity is set only there.
     */
    public void showFeaturedDialogAtUIThread(final int dialogType) {
        _activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showFeaturedDialog(dialogType);
            }
        });
    }

    private StateListDrawable createButtonSelector(int normal, int selected) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Pressed state must be added before the empty state set, which matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                _activity.getResources().getDrawable(selected));
        stateListDrawable.addState(new int[]{},
                _activity.getResources().getDrawable(normal));
        return stateListDrawable;
    }

    public void setPauseDialogObserver(FeaturedNotificationObserver observer) {
        this._pauseDialogObserver = observer;
    }
}

/*
 * Shows one express ad inside this FrameLayout, where the ad comes from one of four sources: a GDT
 * NativeExpressADView, a GDT NativeExpressADData2, a TTNativeExpressAd or a NativeExpressEmarView.
 * The caller sets a source, and optionally the size, listeners and BasicAd, then calls render.
 * render uses the first non-null source in that order, so setting more than one hides the later
 * ones. SDK events are turned into EAdNativeExpressListener calls that pass this view, and
 * exposure and click events are also reported to basicAd under the labels onAdShow and onAdClick.
 * destroy releases every source that has been set.
 */
package com.dranero.sspsdk.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dranero.sspsdk.ads.BasicAd;
import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.bean.EAdSize;
import com.dranero.sspsdk.callback.EAdNativeExpressListener;
import com.dranero.sspsdk.callback.EAdNativeExpressMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class EAdNativeExpressView extends FrameLayout {

    public NativeExpressADData2 nativeExpressADData2;
    public NativeExpressADView gdtAdView;
    public TTNativeExpressAd ttNativeExpressAd;
    public NativeExpressEmarView expressEmarView;
    public EAdNativeExpressListener expressAdListener;
    public EAdSize adSize;
    /**
     * Assigned by the caller and only stored and returned here.
     */
    public int position;

    /**
     * Set only through setGdtAdVideo and read only through isGDTAdVideo; render does not consult
     * it.
     */
    public boolean isGdtVideo = false;

    public EAdNativeExpressMediaListener listener;
    public BasicAd basicAd;
    /**
     * Created lazily by saveValue, so it stays null until the first put.
     */
    public Map<String, Object> saveValue;
    /**
     * Only stored for the caller; no render path in this class writes it.
     */
    public String renderFailStr;

    public EAdNativeExpressView(Context context) {
        super(context);
    }

    /**
     * Fields are not cleared and this view is not detached, so a later render would reuse the
     * released sources.
     */
    public void destroy() {
        if (gdtAdView != null) {
            gdtAdView.destroy();
        }

        if (expressEmarView != null) {
            expressEmarView.destroy();
        }

        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
        }

        if (nativeExpressADData2 != null) {
            nativeExpressADData2.destroy();
        }
    }

    public NativeExpressEmarView getExpressEmarView() {
        return expressEmarView;
    }

    public int getPosition() {
        return position;
    }

    public String getRenderFailStr() {
        return renderFailStr;
    }

    /**
     * Returns null both for a missing key and when nothing has ever been saved.
     */
    public Object getSaveValue(String key) {
        if (saveValue != null) {
            return saveValue.get(key);
        }
        return null;
    }

    public boolean isGDTAdVideo() {
        return isGdtVideo;
    }

    /**
     * The GDT view and Emar branches attach their view synchronously. The Data2 and TT branches
     * attach the rendered view only when the SDK reports render success.
     */
    public void render() {
        if (gdtAdView != null) {
            setBackgroundColor(Color.rgb(255, 255, 255));
            // Clearing old children keeps a repeated render from stacking a second ad view in the
            // frame.
            if (getChildCount() > 0) {
                this.removeAllViews();
            }
            this.addView(gdtAdView);
            gdtAdView.render();
        } else if (nativeExpressADData2 != null) {
            // This branch registers the event listener and then starts rendering. The ad view is
            // attached later, in onRenderSuccess.
            nativeExpressADData2.setAdEventListener(new AdEventListener() {
                @Override
                public void onExposed() {
                    if (expressAdListener != null)
                        expressAdListener.onADExposure(EAdNativeExpressView.this);
                    // Here the unqualified hashCode() is that of the anonymous listener object,
                    // while the TT branch passes the SDK-supplied view's hash.
                    if (basicAd != null)
                        basicAd.dealOtherStatusReportMoreAd(8, "onAdShow", "", hashCode() + "");
                }

                @Override
                public void onClick() {
                    if (expressAdListener != null)
                        expressAdListener.onADClicked(EAdNativeExpressView.this);
                    if (basicAd != null)
                        basicAd.dealOtherStatusReportMoreAd(9, "onAdClick", "", hashCode() + "");
                }

                @Override
                public void onAdClosed() {
                    if (expressAdListener != null)
                        expressAdListener.onADClosed(EAdNativeExpressView.this);
                }

                @Override
                public void onRenderFail() {
                    if (expressAdListener != null)
                        expressAdListener.onRenderFail(EAdNativeExpressView.this);
                }

                @Override
                public void onRenderSuccess() {
                    setBackgroundColor(Color.rgb(255, 255, 255));
                    if (getChildCount() > 0) {
                        EAdNativeExpressView.this.removeAllViews();
                    }
                    // The ad view fills this frame and is centred within it.
                    LayoutParams layoutParams = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    EAdNativeExpressView.this.addView(nativeExpressADData2.getAdView(), layoutParams);

                    if (expressAdListener != null)
                        expressAdListener.onRenderSuccess(EAdNativeExpressView.this);
                }
            });
            nativeExpressADData2.render();
        } else if (ttNativeExpressAd != null) {
            // Registering the interaction listener before render() means the render callbacks
            // below arrive on it.
            ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    if (expressAdListener != null)
                        expressAdListener.onADClicked(EAdNativeExpressView.this);
                    if (basicAd != null)
                        basicAd.dealOtherStatusReportMoreAd(9, "onAdClick", "", view.hashCode() + "");
                }

                @Override
                public void onAdShow(View view, int i) {
                    if (expressAdListener != null)
                        expressAdListener.onADExposure(EAdNativeExpressView.this);
                    if (basicAd != null)
                        basicAd.dealOtherStatusReportMoreAd(8, "onAdShow", "", view.hashCode() + "");
                }

                // The SDK's message and code are dropped, and renderFailStr is left unchanged.
                @Override
                public void onRenderFail(View view, String s, int i) {
                    if (expressAdListener != null)
                        expressAdListener.onRenderFail(EAdNativeExpressView.this);
                }

                // Unlike the Data2 branch, the listener is notified before the rendered view is
                // added, so at that point the frame still holds its previous children.
                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    if (expressAdListener != null)
                        expressAdListener.onRenderSuccess(EAdNativeExpressView.this);

                    setBackgroundColor(Color.rgb(255, 255, 255));
                    if (getChildCount() > 0) {
                        EAdNativeExpressView.this.removeAllViews();
                    }
                    LayoutParams layoutParams = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    EAdNativeExpressView.this.addView(view, layoutParams);
                }
            });
            ttNativeExpressAd.render();
        } else if (expressEmarView != null) {
            setBackgroundColor(Color.rgb(255, 255, 255));
            // The Emar view is rendered before it is attached, and it is added without explicit
            // layout params.
            expressEmarView.render();
            if (getChildCount() > 0) {
                this.removeAllViews();
            }
            this.addView(expressEmarView);
        }
    }

    public void saveValue(String key, Object obj) {
        if (saveValue == null) {
            saveValue = new HashMap<>();
        }
        saveValue.put(key, obj);
    }

    /**
     * The size reaches the GDT view only if it is already set, so setGdtAdView must come first.
     * With a GDT view present, a null adSize throws NullPointerException.
     */
    public void setAdSize(EAdSize adSize) {
        this.adSize = adSize;
        if (gdtAdView != null) {
            ADSize gdtAdSize = new ADSize(adSize.getWidth(), adSize.getHeight());
            gdtAdView.setAdSize(gdtAdSize);
        }
    }

    public void setBasicAd(BasicAd basicAd) {
        this.basicAd = basicAd;
    }

    public void setExpressEmarListener(EAdNativeExpressListener listener) {
        this.expressAdListener = listener;
    }

    public void setExpressEmarView(NativeExpressEmarView expressEmarView) {
        this.expressEmarView = expressEmarView;
    }

    public void setGdtAdVideo(boolean gdtAdVideo) {
        this.isGdtVideo = gdtAdVideo;
    }

    /**
     * Replacing the view destroys the previous one first.
     */
    public void setGdtAdView(NativeExpressADView gdtAdView) {
        if (this.gdtAdView != null) {
            this.gdtAdView.destroy();
        }
        this.gdtAdView = gdtAdView;
    }

    /**
     * The SDK listener is installed only when a GDT view exists at call time, so this must follow
     * setGdtAdView. Each callback forwards through the listener field as it stands when the event
     * fires.
     */
    public void setMediaListener(EAdNativeExpressMediaListener listener) {
        this.listener = listener;
        if (listener != null && gdtAdView != null) {
            gdtAdView.setMediaListener(new NativeExpressMediaListener() {
                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView) {
                    EAdNativeExpressView.this.listener.onVideoInit(EAdNativeExpressView.this);
                }

                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                    EAdNativeExpressView.this.listener.onVideoLoading(EAdNativeExpressView.this);
                }

                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
                    EAdNativeExpressView.this.listener.onVideoReady(EAdNativeExpressView.this, l);
                }

                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView) {
                    EAdNativeExpressView.this.listener.onVideoStart(EAdNativeExpressView.this);
                }

                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView) {
                    EAdNativeExpressView.this.listener.onVideoPause(EAdNativeExpressView.this);
                }

                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                    EAdNativeExpressView.this.listener.onVideoComplete(EAdNativeExpressView.this);
                }

                // Cache completion is not forwarded.
                @Override
                public void onVideoCached(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                    // Copies the SDK error's code and message into the SDK-neutral EAdError.
                    EAdError error = new EAdError(adError.getErrorCode(),
                            adError.getErrorMsg());
                    EAdNativeExpressView.this.listener.onVideoError(EAdNativeExpressView.this, error);
                }

                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                    EAdNativeExpressView.this.listener.onVideoPageOpen(EAdNativeExpressView.this);
                }

                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                    EAdNativeExpressView.this.listener.onVideoPageClose(EAdNativeExpressView.this);
                }
            });
        }
    }

    /**
     * As with setGdtAdView, any previously held Data2 ad is destroyed before it is replaced.
     */
    public void setNativeExpressADData2(NativeExpressADData2 nativeExpressADData2) {
        if (this.nativeExpressADData2 != null) {
            this.nativeExpressADData2.destroy();
        }
        this.nativeExpressADData2 = nativeExpressADData2;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRenderFailStr(String errorMsg){
        this.renderFailStr = errorMsg;
    }

    /**
     * Unlike the GDT setters, an earlier TT ad is overwritten without being destroyed.
     */
    public void setTTAd(TTNativeExpressAd ttVideoView) {
        this.ttNativeExpressAd = ttVideoView;
    }
}

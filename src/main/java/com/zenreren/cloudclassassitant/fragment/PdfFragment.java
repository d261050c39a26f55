/*
 * Downloads a PDF over HTTP into memory on a background thread and shows it in a PDFView with a
 * page counter and mouse-wheel scrolling. setPdfUrl stores the URL and starts loadPdf once the
 * view exists; before that, onCreateView starts the load. loadFromUrl fills pdfBytes and posts the
 * rendering back to the view. The view's load callback clears the hidden flag that gates
 * scrollPage, and onHiddenChanged sets that flag while the fragment is hidden.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.os.Bundle;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.util.TransUtil;
import com.zenreren.useraccount.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

public class PdfFragment extends Fragment implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    protected PDFView pdfView;
    protected TextView pageText;
    private KProgressHUD progressHud;

    public static PdfFragment newInstance() {
        Bundle args = new Bundle();
        PdfFragment pdfFragment = new PdfFragment();
        pdfFragment.setArguments(args);
        return pdfFragment;
    }

    /**
     * Handles only scroll events from pointer-class sources. The raw vertical axis is negated, so
     * turning the wheel toward the user becomes positive and steps forward. Returning false leaves
     * the event to other handlers.
     */
    View.OnGenericMotionListener scrollListener = new View.OnGenericMotionListener() {
        @Override
        public boolean onGenericMotion(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_SCROLL && (event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
                float vScroll = -event.getAxisValue(MotionEvent.AXIS_VSCROLL);

                AppLog.e("vScroll " + vScroll + "");
                if (pdfView != null) {
                    if (vScroll > 0) {
                        scrollPage(1);
                    } else {
                        scrollPage(-1);
                    }
                }
            }
            return false;
        }
    };

    private float pageWeight;
    /**
     * Current scroll position, kept between 0 and 1 across scrollPage calls.
     */
    private float scrollOffset = 0;
    /**
     * True until the first loadComplete, and whenever onHiddenChanged reports hidden. scrollPage
     * does nothing while it is set.
     */
    private boolean hidden = true;
    private byte[] pdfBytes;




    /**
     * Each call moves the position by 0.01, clamped to [0, 1], so 100 forward steps go from the
     * top to the end. dir 1 steps forward and any other value steps back.
     */
    public void scrollPage(int dir) {
        if (hidden || pdfView == null) {
            return;
        }

        if (dir == 1) {
            scrollOffset += 0.01;
            if (scrollOffset > 1) {
                scrollOffset = 1;
            }
            pdfView.setPositionOffset(scrollOffset,false);
        } else {
            scrollOffset -= 0.01;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
            pdfView.setPositionOffset(scrollOffset,false);
        }
    }

    /**
     * PDF地址
     */
    private String pdfUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressHud = new KProgressHUD(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pdf, container, false);
        pdfView = (PDFView) rootView.findViewById(R.id.pdfView);
        pageText = (TextView) rootView.findViewById(R.id.tv_page);
        if (this.pdfUrl != null) {
            loadPdf();
        }
        return rootView;
    }

    public void setPdfUrl(String pdfUrl) {
        if (pdfView != null) {
            // Reloads only when nothing has been downloaded yet or the URL differs. Passing the
            // same URL again after a successful download does nothing. Before the view exists, the
            // URL is only stored for onCreateView to load.
            if (pdfBytes == null || !this.pdfUrl.equals(pdfUrl)) {
                this.pdfUrl = pdfUrl;
                loadPdf();
            } else {
                return;
            }
        } else {
            this.pdfUrl = pdfUrl;
        }

    }


    /**
     * The network read runs on a new thread. Any exception, including a non-200 status, dismisses
     * the HUD and shows a toast on the main thread through pageText.post.
     */
    private void loadPdf() {
        if (pdfUrl != null) {
            progressHud.setLabel("正在加载...").show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadFromUrl(TransUtil.encodeUrl(pdfUrl));
                    } catch (Exception e) {
                        e.printStackTrace();
                        pageText.post(new Runnable() {
                            @Override
                            public void run() {
                                progressHud.dismiss();
                                ToastUtils.showShort("获取文件失败");
                            }
                        });
                    }
                }
            }).start();

        }
    }

    @Override
    public void onPageChanged(int page, int pagecount) {
        if (pageText != null) {
            pageText.setText(String.format("%s/%s", page + 1, pagecount));
        }
    }

    @Override
    public void loadComplete(int nbpages) {
        if (pageText != null) {
            pageText.setVisibility(View.VISIBLE);
            pageText.setText(String.format("%s/%s", 1, nbpages));
        }
        // For example, 10 pages gives 0.006666667, which rounds half-up to three places as 0.007.
        pageWeight = 0.06666667f / nbpages;
        BigDecimal b = new BigDecimal(pageWeight);
        pageWeight = b.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();

        // From this point, once the document has loaded, scrollPage is allowed to move the view.
        hidden = false;
        AppLog.e(" weight " + pageWeight);
    }


    @Override
    public void onPageError(int page, Throwable t) {

    }

    /**
     * Runs on the thread started by loadPdf, and sets only a 5000 ms connect timeout. pdfBytes is
     * written on that thread, and the rendering is posted back to the view's thread.
     */
    public void loadFromUrl(String url) throws Exception {
        URL requestUrl = new URL(url);
        HttpURLConnection urlcon = (HttpURLConnection) requestUrl.openConnection();
        try {
            urlcon.setConnectTimeout(5000);
            urlcon.setRequestMethod("GET");
            int code = urlcon.getResponseCode();
            // A non-200 response throws, and loadPdf reports the failure.
            if (code != 200) {
                throw new Exception("HTTP " + code);
            }
            pdfBytes = readStream(urlcon.getInputStream());
        } finally {
            urlcon.disconnect();
        }
        // The final local is what the anonymous Runnable captures and renders.
        final byte[] bytes = pdfBytes;
        pdfView.post(new Runnable() {
            @Override
            public void run() {
                // Renders from page 0 with 10 units of spacing. This fragment receives the
                // page-change, load-complete and page-error callbacks.
                pdfView.fromBytes(bytes).defaultPage(0)
                        .onPageChange(PdfFragment.this)
                        .enableAnnotationRendering(true)
                        .onLoad(PdfFragment.this)
                        .scrollHandle(null)
                        .spacing(10).onPageError(PdfFragment.this)
                        .load();
                // The HUD is dismissed as soon as load() is called, not when loadComplete arrives.
                progressHud.dismiss();
            }
        });
    }

    /**
     * Reads in 4096-byte chunks until -1 and keeps the whole body in memory. The stream is always
     * closed when reading ends.
     */
    public byte[] readStream(InputStream is) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buff = new byte[4096];
        int len;
        try {
            while ((len = is.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
        } finally {
            is.close();
        }
        return bos.toByteArray();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.d();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.e(hidden);
        // Follows the fragment's visibility, so scrollPage ignores wheel events while the fragment
        // is hidden.
        this.hidden = hidden;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.d();
    }
}

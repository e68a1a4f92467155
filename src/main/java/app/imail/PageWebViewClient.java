package app.imail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralravik.eclassteacher.includes.file.PdfActivity;

import java.net.URISyntaxException;

import androidx.fragment.app.Fragment;
import app.notice2.NoticeWebFragment;
import app.text.StringUtils;

public final class PageWebViewClient extends WebViewClient {
    public final int mode;
    public final Fragment host;

    public PageWebViewClient(Fragment fragment, int index) {
        super();
        this.mode = index;
        this.host = fragment;
    }

    public static boolean isSiteWebUrl(String url, String siteUrl) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String host = uri.getHost();
        String siteHost = siteUrl == null ? null : Uri.parse(siteUrl).getHost();
        return host != null && siteHost != null && host.equalsIgnoreCase(siteHost);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        switch (mode) {
            case 0: {
                ImailFragment fragment = (ImailFragment) host;
                fragment.progressBar.setVisibility(View.GONE);
                return;
            }
            default:
                super.onPageFinished(webView, url);
                return;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        switch (mode) {
            case 0: {
                ImailFragment fragment = (ImailFragment) host;
                fragment.progressBar.setVisibility(View.VISIBLE);
                String loginUrl = StringUtils.concat(new StringBuilder(), fragment.schoolInfo.baseUrl, "login.php?OnlyModule=iMailApp");
                if (url.startsWith("intent")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null) {
                            if (isSiteWebUrl(fallbackUrl, fragment.schoolInfo.baseUrl)
                                    && (fallbackUrl.contains("imail_gamma/app_view/") || fallbackUrl.contains(loginUrl))) {
                                fragment.webView.loadUrl(fallbackUrl);
                            } else {
                                fragment.N0(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
                            }
                            return true;
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    fragment.N0(intent);
                    return true;
                }
                if (url.contains("imail_gamma/app_view/") || url.contains(loginUrl)) {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                fragment.N0(intent);
                return true;
            }
            default: {
                boolean result;
                if (!url.contains("download_attachment.php") && !url.contains("students_list.php") && !url.contains("notice_content.php")) {
                    if (url.startsWith("intent")) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            if (fallbackUrl != null) {
                                if (isSiteWebUrl(fallbackUrl, webView.getUrl())) {
                                    ((NoticeWebFragment) host).webView.loadUrl(fallbackUrl);
                                } else {
                                    ((NoticeWebFragment) host).N0(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
                                }
                                result = true;
                            } else {
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                ((NoticeWebFragment) host).N0(viewIntent);
                                result = true;
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            ((NoticeWebFragment) host).N0(viewIntent);
                            result = true;
                        }
                    } else {
                        if (url.contains("home/pdf_viewer_module.php")) {
                            Intent pdfIntent = new Intent(((NoticeWebFragment) host).R(), PdfActivity.class);
                            pdfIntent.putExtra("pdfUrl", url);
                            pdfIntent.putExtra("type", 0);
                            ((NoticeWebFragment) host).N0(pdfIntent);
                            result = true;
                        } else {
                            Intent defaultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            ((NoticeWebFragment) host).N0(defaultIntent);
                            result = true;
                        }
                    }
                } else {
                    result = super.shouldOverrideUrlLoading(webView, url);
                }
                return result;
            }
        }
    }
}

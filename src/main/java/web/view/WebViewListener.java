package web.view;

/**
 * The listener that WebViewProvider.setWebViewListener takes, written from that one declaration:
 * nothing calls a member of it, so it declares none.
 */
public interface WebViewListener {
}

package com.zenvovo.platform.android.game.proxy;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The platform settings: each value element of assets/funcellconfig.xml by its tag name
 * (clientKey: appId, appKey, ...; platformConfig: appVersion, gameId, platformId, platformType,
 * dataCenter, eve, func_pay_callback), each overridden by the same key given to merge.
 */
public class PlatformConfig {
	/**
	 * Leaf element values from the asset; the constructor fills it, and nothing changes it
	 * afterwards.
	 */
	private final Map<String, String> mAssetValues = new HashMap<String, String>();
	/**
	 * merge writes only here, so the asset values survive beneath every override.
	 */
	private final Map<String, String> mOverrides = new HashMap<String, String>();

	PlatformConfig(Context context) {
		try {
			InputStream in = context.getAssets().open("funcellconfig.xml");
			try {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
				// "*" matches every descendant element at any depth, in document order.
				NodeList nodes = root.getElementsByTagName("*");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					// Only leaves hold values. A group such as clientKey is skipped, and its
					// children are read instead.
					if (!hasElementChild(element)) {
						// Keys are bare tag names, so when one tag appears under two groups, the
						// later one in the document wins.
						mAssetValues.put(element.getTagName(), element.getTextContent().trim());
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Without a readable config, construction fails instead of leaving every setting null.
			throw new IllegalStateException("funcellconfig.xml unreadable", e);
		}
	}

	private static boolean hasElementChild(Element element) {
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				return true;
			}
		}
		return false;
	}

	/** The value of key, or null when neither an override nor the assets have it. */
	public synchronized String get(String key) {
		String value = mOverrides.get(key);
		// An override of empty text still wins; only a null falls back to the asset value.
		return value != null ? value : mAssetValues.get(key);
	}

	public synchronized void merge(JSONObject overrides) {
		for (Iterator<String> keys = overrides.keys(); keys.hasNext();) {
			String key = keys.next();
			mOverrides.put(key, overrides.optString(key));
		}
	}

	/** gameId:platformId:appVersion:platformType, the game's id towards the platform server. */
	public String getClientId() {
		// A missing part shows as null. For example, gameId 12, platformId 3, appVersion 1.0 and
		// platformType 2 give 12:3:1.0:2.
		return get("gameId") + ":" + get("platformId") + ":" + get("appVersion") + ":" + get("platformType");
	}

	public String getFunc_pay_callback() {
		return get("func_pay_callback");
	}
}

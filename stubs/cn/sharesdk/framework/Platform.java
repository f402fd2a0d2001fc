// Stand-in for ShareSDK's Platform: a share target by name, and the content shared to it.
package cn.sharesdk.framework;

public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** What goes out to one platform; the stand-in hands title, text and a URL on. */
	public static class ShareParams {
		public String text, title, titleUrl, url, siteUrl;

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		/**
		 * These five setters store nothing here, unlike ShareSDK's ShareParams, which keeps them
		 * for the share.
		 */
		public void setSite(String site) {
		}

		public void setImagePath(String imagePath) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setComment(String comment) {
		}

		public void setShareType(int shareType) {
		}
	}
}

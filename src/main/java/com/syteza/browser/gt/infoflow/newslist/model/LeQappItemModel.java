/*
 * Holds one quick app entry: name, package, icon, checksum, versions and description. It is built
 * either from JSON or from a Parcel. The JSON constructor gives each absent key a default and
 * prefixes relative icon paths with a fixed host. writeToParcel and CREATOR handle the same eight
 * fields in one fixed order, so they must be changed together.
 */
package com.syteza.browser.gt.infoflow.newslist.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LeQappItemModel implements Parcelable{

	public String rpkName; 
	public String rpkPackage;
	public int minPlatformVersion = 0;
	public String versionName;
	public String simpleDesc;
	public String icon;
	public String rpkMd5;
	public String versionCode;
	
	private final static String JSON_FIELD_RPKNAME = "rpkName";
	private final static String JSON_FIELD_PACKAGENAME = "rpkPackage";
	private final static String JSON_FIELD_ICONURL = "icon";
	private final static String JSON_FIELD_PLATFORMVERSION = "minPlatformVersion";
	private final static String JSON_FIELD_MD5 = "rpkMd5";
	private final static String JSON_FIELD_VERSICODE = "versionCode";
	private final static String JSON_FIELD_VERSIONAME = "versionName";
	private final static String JSON_FIELD_DESC = "simpleDesc";
	
	public LeQappItemModel() {
	}

	public String getIcon() {
		return icon;
	}
	public int getMinplatformversion() {
		return minPlatformVersion;
	}
	/** The name shown for the quick app (its rpk name). */
	public String getTitle() {
		return rpkName;
	}
	public String getRpkName() {
		return rpkName;
	}
	public String getRpkPackage() {
		return rpkPackage;
	}
	public String getRpkmd5() {
		return rpkMd5;
	}
	public String getSimpleDesc() {
		return simpleDesc;
	}
	public String getVersionCode() {
		return versionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	
	/**
	 * Absent string keys become "", except versionCode, which becomes "0", and an absent
	 * minPlatformVersion becomes 0. A present key of the wrong type, such as a non-numeric
	 * minPlatformVersion, makes getInt or getString throw JSONException, which leaves unchecked
	 * through sneakyThrow.
	 */
	public LeQappItemModel(JSONObject json) {
		try {
			rpkName = (json.has(JSON_FIELD_RPKNAME)) ? json.getString(JSON_FIELD_RPKNAME) : "";
			rpkPackage = (json.has(JSON_FIELD_PACKAGENAME)) ? json.getString(JSON_FIELD_PACKAGENAME) : "";
			minPlatformVersion = (json.has(JSON_FIELD_PLATFORMVERSION)) ? json.getInt(JSON_FIELD_PLATFORMVERSION) : 0;
			versionName = (json.has(JSON_FIELD_VERSIONAME)) ? json.getString(JSON_FIELD_VERSIONAME) : "";
			simpleDesc = (json.has(JSON_FIELD_DESC)) ? json.getString(JSON_FIELD_DESC) : "";
			rpkMd5 = (json.has(JSON_FIELD_MD5)) ? json.getString(JSON_FIELD_MD5) : "";
			icon = (json.has(JSON_FIELD_ICONURL)) ? json.getString(JSON_FIELD_ICONURL) : "";
			versionCode = (json.has(JSON_FIELD_VERSICODE)) ? json.getString(JSON_FIELD_VERSICODE) : "0";
			
			// 设置默认图片地址
			if (icon != null && !icon.startsWith("http")) {
				// An empty icon also fails the "http" check, so an item without an icon ends up
				// with the bare host as its icon.
				icon = "https://images.appstore.example" + icon;
			}
		}catch (Throwable th) {
			// The throw statement lets the compiler see that the constructor ends here;
			// sneakyThrow itself never returns.
			throw sneakyThrow(th);
		}
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so no ClassCastException occurs and the original
		// exception keeps its own type. The RuntimeException return type exists only so callers
		// can write throw.
		throw (T) thrown;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		 // Field order must match createFromParcel exactly: name, package, icon,
		 // minPlatformVersion, md5, versionCode, versionName, desc.
		 dest.writeString(rpkName);
		 dest.writeString(rpkPackage);
		 dest.writeString(icon);
		 dest.writeInt(minPlatformVersion);
		 dest.writeString(rpkMd5);
		 dest.writeString(versionCode);
		 dest.writeString(versionName);
		 dest.writeString(simpleDesc);
	}

	public static final Parcelable.Creator<LeQappItemModel> CREATOR = new Parcelable.Creator<LeQappItemModel>() {
		
		@Override
		public LeQappItemModel[] newArray(int size) {
			return new LeQappItemModel[size];
		}
		
		@Override
		public LeQappItemModel createFromParcel(Parcel source) {
			// Reads fields back in writeToParcel order; any mismatch would shift values into the
			// wrong fields, or misread the int.
			LeQappItemModel item = new LeQappItemModel();
			item.rpkName = source.readString();
			item.rpkPackage = source.readString();
			item.icon = source.readString();
			item.minPlatformVersion = source.readInt();
			item.rpkMd5 = source.readString();
			item.versionCode = source.readString();
			item.versionName = source.readString();
			item.simpleDesc = source.readString();
			return item;
		}
	};
}

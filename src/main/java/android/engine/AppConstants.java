/*
 * Holds the engine's shared state as public static fields: endpoint URLs, ad and cross-promotion
 * data, bitmaps and flags that other classes read and write directly. initURLs fills the URL
 * fields by joining values from Config and EngineIO into query strings, building primary,
 * secondary and third variants of most endpoints. It then replaces every list field with a new
 * empty Vector. Until initURLs runs, fields without an initial value here stay null, so callers
 * must invoke it before reading them; each later call rebuilds all URLs and discards list
 * contents.
 */
package android.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.Vector;

public class AppConstants {

	public static boolean testing = false;
	
	
	/**
	 * initURLs splices this host into add_request_url, so a change takes effect only when initURLs
	 * runs again.
	 */
	public static String AdsHostIP = "maps.adhost.example";
	
	public static String upperAdsID = "1";
	public static String lowerAdsID = "1";
	public static String sessionTime = "1";

	// --------------------- Adds URLS ---------------------------
	public static String add_request_url;

	/**
	 * initURLs sets this to one of two values, chosen by whether the DUC matches the literal
	 * checked below.
	 */
	public static String default_migital_adds_Url;
	public static Bitmap default_top, default_Bottom;

	public static Bitmap top_add, bottom_add;
	public static String upper_add = "default", lower_add = "default";

	/**
	 * add_request_url carries its own literal W=480 rather than reading this field.
	 */
	static int width = 480;

	// --------------------- App Installation URLS ---------------------------
	public static String primaryBangoBillingLink;

	/**
	 * The third variant uses the /AndroidCms/ path, while the primary and secondary use /Android/.
	 */
	public static String primaryCrossPromotionLink, secondaryCrossPromotionLink,
			thirdCrossPromotionLink;
	public static String primaryCheckURLVersionLink,
			secondaryCheckURLVersionLink, thirdCheckURLVersionLink;
	public static String primaryConfigTestingLink;
	public static String addsPositions;
	public static String primaryTestingPasswordUrl, secondaryTestingPasswordUrl,
			thirdTestingPasswordUrl;
	public static String primaryCheckPriceUrl, secondaryCheckPriceUrl,
			thirdCheckPriceUrl;
	/**
	 * initURLs builds all three from the same expression, each starting with
	 * engineIO.getPrimaryLink().
	 */
	public static String primaryMasterLink, secondaryMasterLink,
			thirdMasterLink;
	public static long installtionTime;

	public static String isFreeAppEnable, isBuyAppEnable;
	public static String primaryFeedBackLink, secondaryFeedBackLink,
			thirdFeedBackLink;

	/**
	 * Each variant points at a different fixed ads host and carries pid, duc and imei from Config.
	 */
	public static String primaryAddsInfoFetchingUrl,
			secondaryAddsInfoFetchingUrl, thirdAddsInfoFetchingUrl;

	public static String appRestriction;
	public static String billingMode;
	public static String primaryBannerFetchingLink, secondaryBannerFetchingLink,
			thirdBannerFetchingLink;

	// ------------------ Paid App ----------------------------------------------
	public static int moreAppAddCount;
	public static boolean appPurchased = false;

	public static String timeStamp;
	public static String masterResponse;
	public static String addsXml;
	public static String billinInfoLink2;

	public static String free_apps_url, more_cp_apps;
	/**
	 * Every initURLs call resets this to false.
	 */
	public static boolean crossPromotionInfoRecieved = false;

	// Promotion Info
	public static Vector<String> Src;
	public static Vector<String> Link;
	public static Vector<String> Id;
	public static Vector<Bitmap> crossPromotionBmps;
	/**
	 * These temp lists are recreated empty on every initURLs call, along with the appName group on
	 * the next line but one.
	 */
	public static Vector<String> tempAppName, tempAppLogo, tempAppDesc,
			tempAppBuy, tempAppMsg;
	public static Vector<Bitmap> tempCrossPromotionBmps;
	public static Vector<String> appName, appLogo, appDesc, appBuy, appMsg;
	public static String crossPromotionXML;

	public static String featurePrompt = "This Feature is available in Full Version only!";

	// Upgrade App Info
	public static String iconImageFile;
	public static String screenShot1File;
	public static String screenShot2File;
	public static Bitmap bmp1;
	public static Bitmap bmp2;
	public static Bitmap bmp3;
	public static Bitmap bmp4;
	public static Bitmap bmp5;
	public static Bitmap bmp6;
	public static Bitmap bmp7;
	public static Bitmap bmp8;
	public static Bitmap bmp9;
	public static Bitmap bmp10;
	/**
	 * These upgrade lists also get new empty Vectors in initURLs.
	 */
	public static Vector<String> AppName;
	public static Vector<String> AppIcon;
	public static Vector<String> SmallDesc;
	public static Vector<String> LongDesc;
	public static Vector<String> SreenShot1;
	public static Vector<String> SreenShot2;
	public static String isForceUpdateEnable, isUpgradedVirsionAvl;
	public static String forceUpdateLinkToDownload;
	public static String isAppRestricted, isAppAuthorized;

	public static String upperAddRedirectionUrl;
	public static String lowerAddRedirectionUrl;
	public static String freeAppImageFile = "freeAppImage.png";
	public static String freeAppButtonImageLink;
	public static Drawable freeAppImage;
	public static String freeAppButtonText;
	public static String updatedFileName = "Scheduler.apk";
	public static int totalUpgradedApp;
	public static String URL = "http://maps.adhost.example/Services/Android.svc";
	public static String tag = "NewAdsEngine";

	public static Context context;

	/**
	 * initURLs replaces this instance field with a new Config on each call, while the URLs built
	 * from it stay in static fields.
	 */
	Config config;
	int height;

	/**
	 * Kept as an instance string; initURLs does not read it.
	 */
	String upgradedXMLFile = "<Root><Record><AppName>Application name</AppName>"
			+ "<AppIcon>AppIconLink</AppIcon><SmallDesc>Text<SmallDesc>"
			+ "<LongDesc>Text<LongDesc><SreenShot>Link for screenshot of app</SreenShot>"
			+ "<AppBuyLink>Link to buy app</AppBuyLink></Record><Record><AppName>Application name"
			+ "</AppName><AppIcon>AppIconLink</AppIcon><SmallDesc>Text<SmallDesc><LongDesc>"
			+ "Text<LongDesc><SreenShot>Link for screenshot of app</SreenShot><AppBuyLink>Link"
			+ " to buy app</AppBuyLink></Record><Record><AppName>Application name</AppName>"
			+ "<AppIcon>AppIconLink</AppIcon><SmallDesc>Text<SmallDesc><LongDesc>Text<LongDesc>"
			+ "<SreenShot>Link for screenshot of app</SreenShot><AppBuyLink>Link to buy app</AppBuyLink>"
			+ "</Record></Root>";

	/**
	 * Builds every endpoint URL from this Context's Config and EngineIO values and resets the
	 * promotion lists; static-access warnings are suppressed for this method.
	 */
	@SuppressWarnings("static-access")
	public void initURLs(Context context){

		// Both helpers are built from the context argument, not from the static context field,
		// which this method never assigns.
		EngineIO engineIO = new EngineIO(context);
		config = new Config(context);

		// Cleared before the links are rebuilt, so readers see no promotion info as received until
		// other code sets it again.
		crossPromotionInfoRecieved = false;
		//----------------------------------- Primary Links -------------------------------------------------
		
		primaryMasterLink = "http://"+engineIO.getPrimaryLink()+"/Android/Engine/master.aspx?DUC="+config.getDUC()+"&Offset="+config.getPID()+
		"&VersinNo="+config.getVersion()+"&BuildNo="+config.getBuildNumber()+"&IMEI="+config.getIMEI()+"&IMSI="+config.getIMSI()+
		"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&Countrycode="+config.getCountryCode()+"&PhoneLanguage="+config.getPhoneLanguage()+
		"&OperatorName="+config.removeWhiteSpace(config.getONAME())+"&FileAuthorizeStatus="+engineIO.authStatus()+"&BuyAppStatus="+engineIO.BuyAppStatus()+
		"&FreeAppStatus="+engineIO.FreeAppStatus()+"&AppLanguage=English&FileType="+config.getFTYPE()+"&EngVer="+config.getEngineVersion()+
		"&temp1=1&temp2=2&temp3=3&temp4=4";
		
		// Only the model and operator name pass through removeWhiteSpace; all other values are
		// concatenated without any encoding.
		primaryCrossPromotionLink = "http://"+engineIO.getPrimaryLink()+"/Android/Engine/Cpresponce.aspx?DUC="+config.getDUC()+
		"&Pid="+config.getPID()+"&FType="+config.getFTYPE()+"&BuildNo="+config.getBuildNumber()+
		"&EngineVersion="+config.getEngineVersion()+"&IMEI="+config.getIMEI()+
		"&AppLanguage=English&IMSI="+config.getIMSI()+
		"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&CountryCode="+config.getCountryCode()+
		"&OperatorName="+config.removeWhiteSpace(config.getONAME());
		
		// Takes its query values from EngineIO only (URL version, installation date, usage count),
		// plus the fixed temp parameters.
		primaryCheckURLVersionLink = "http://"+engineIO.getPrimaryLink()+"/Android/Engine/UrlVersion.aspx?version="+engineIO.getUrlVersion()+
		"&instDate="+engineIO.getInstallationDate()+"&uses="+engineIO.getAppUsageCount()+
		"&temp1=1&temp2=2&temp3=3&temp4=4";
		
		// Unlike the master link, this uses a fixed host, EngineIO's get-prefixed status getters
		// and no EngVer parameter.
		primaryConfigTestingLink="http://scms.apphost.example/Android/Engine/test.aspx?DUC="+config.getDUC()+"&Offset="+config.getPID()+
		"&VersinNo="+config.getVersion()+"&BuildNo="+config.getBuildNumber()+"&IMEI="+config.getIMEI()+"&IMSI="+config.getIMSI()+
		"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&Countrycode="+config.getCountryCode()+"&PhoneLanguage="+config.getPhoneLanguage()+
		"&OperatorName="+config.removeWhiteSpace(config.getONAME())+"&FileAuthorizeStatus="+engineIO.getAuthStatus()+"&BuyAppStatus="+engineIO.getBuyAppStatus()+
		"&FreeAppStatus="+engineIO.getFreeAppStatus()+"&AppLanguage=English&FileType="+config.getFTYPE()+
		"&temp1=1&temp2=2&temp3=3&temp4=4";
		
		// Ends with Pwd=, so whoever uses it appends the password value to this prefix.
		primaryTestingPasswordUrl = "http://"+engineIO.getPrimaryLink()+"/Android/Engine/TestPwd.aspx?Pwd=";	
		
		// The primary price URL uses a fixed host; the secondary and third variants use
		// getPrimaryLink().
		primaryCheckPriceUrl = "http://scms.apphost.example/Android/Engine/AppPrice.aspx?DUC="+config.getDUC()+"&Offset="+config.getPID();
		
		primaryFeedBackLink = "http://"+engineIO.getPrimaryLink()+"/Android/engine/WriteFeedBack.aspx?"+"duc="+config.getDUC()+"&offset="+config.getPID();
		
		// Ad-session URLs use fixed hosts rather than getPrimaryLink; the secondary and third
		// variants below switch to their own hosts.
		primaryAddsInfoFetchingUrl = "http://maps.adhost.example/Android/AppSession.aspx?pid="+config.getPID()+"&duc="+config.getDUC()+"&imei="+config.getIMEI();
		
		primaryBannerFetchingLink = "http://maps.adhost.example/Android/UpdateBanner.aspx?vid="+config.getBANNER_VERSION();
		
		// Only a primary billing link is built; no secondary or third variant exists.
		primaryBangoBillingLink = "http://"+engineIO.getPrimaryLink()+"/Android/Download/BangoBill.aspx?new=1";
		
		//------------------------------------------ Secondary Links ---------------------------------------------
		secondaryMasterLink = "http://"+engineIO.getPrimaryLink()+"/Android/Engine/master.aspx?DUC="+config.getDUC()+"&Offset="+config.getPID()+
		"&VersinNo="+config.getVersion()+"&BuildNo="+config.getBuildNumber()+"&IMEI="+config.getIMEI()+"&IMSI="+config.getIMSI()+
		"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&Countrycode="+config.getCountryCode()+"&PhoneLanguage="+config.getPhoneLanguage()+
		"&OperatorName="+config.removeWhiteSpace(config.getONAME())+"&FileAuthorizeStatus="+engineIO.authStatus()+"&BuyAppStatus="+engineIO.BuyAppStatus()+
		"&FreeAppStatus="+engineIO.FreeAppStatus()+"&AppLanguage=English&FileType="+config.getFTYPE()+"&EngVer="+config.getEngineVersion()+
		"&temp1=1&temp2=2&temp3=3&temp4=4";
		
		// Built from the same expression as primaryCrossPromotionLink.
		secondaryCrossPromotionLink = "http://"+engineIO.getPrimaryLink()+"/Android/Engine/Cpresponce.aspx?DUC="+config.getDUC()+
		"&Pid="+config.getPID()+"&FType="+config.getFTYPE()+"&BuildNo="+config.getBuildNumber()+
		"&EngineVersion="+config.getEngineVersion()+"&IMEI="+config.getIMEI()+
		"&AppLanguage=English&IMSI="+config.getIMSI()+
		"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&CountryCode="+config.getCountryCode()+
		"&OperatorName="+config.removeWhiteSpace(config.getONAME());
		
		secondaryCheckPriceUrl = "http://"+engineIO.getPrimaryLink()+"/Android/Engine/AppPrice.aspx?DUC="+config.getDUC()+"&Offset="+config.getPID();
		
		secondaryCheckURLVersionLink = "http://"+engineIO.getPrimaryLink()+"/Android/Engine/UrlVersion.aspx?version="+engineIO.getUrlVersion()+
		"&instDate="+engineIO.getInstallationDate()+"&uses="+engineIO.getAppUsageCount()+"&temp1=1&temp2=2&temp3=3&temp4=4";
		
		secondaryTestingPasswordUrl = "http://"+engineIO.getPrimaryLink()+"/Android/Engine/TestPwd.aspx?Pwd=";
		
		secondaryAddsInfoFetchingUrl = "http://maps.adhost-two.example/Android/AppSession.aspx?pid="+config.getPID()+"&duc="+config.getDUC()+"&imei="+config.getIMEI();
		
		// Each banner URL passes only the banner version, under the vid parameter.
		secondaryBannerFetchingLink = "http://maps.adhost-two.example/Android/UpdateBanner.aspx?vid="+config.getBANNER_VERSION();
		
		//------------------------------------------- Third Links ------------------------------------------------
		
		thirdMasterLink = "http://"+engineIO.getPrimaryLink()+"/Android/Engine/master.aspx?DUC="+config.getDUC()+"&Offset="+config.getPID()+
		"&VersinNo="+config.getVersion()+"&BuildNo="+config.getBuildNumber()+"&IMEI="+config.getIMEI()+"&IMSI="+config.getIMSI()+
		"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&Countrycode="+config.getCountryCode()+"&PhoneLanguage="+config.getPhoneLanguage()+
		"&OperatorName="+config.removeWhiteSpace(config.getONAME())+"&FileAuthorizeStatus="+engineIO.authStatus()+"&BuyAppStatus="+engineIO.BuyAppStatus()+
		"&FreeAppStatus="+engineIO.FreeAppStatus()+"&AppLanguage=English&FileType="+config.getFTYPE()+"&EngVer="+config.getEngineVersion()+
		"&temp1=1&temp2=2&temp3=3&temp4=4";
		
		// Reads config.PID directly rather than calling getPID().
		thirdCrossPromotionLink = "http://"+engineIO.getPrimaryLink()+"/AndroidCms/Engine/Cpresponce.aspx?DUC="+config.getDUC()+
		"&Pid="+config.PID+"&FType="+config.getFTYPE()+"&BuildNo="+config.getBuildNumber()+
		"&EngineVersion="+config.getEngineVersion()+"&IMEI="+config.getIMEI()+
		"&AppLanguage=English&IMSI="+config.getIMSI()+
		"&PhoneModel="+config.removeWhiteSpace(config.getMODEL())+"&CountryCode="+config.getCountryCode()+
		"&OperatorName="+config.removeWhiteSpace(config.getONAME());
		
		thirdCheckPriceUrl = "http://"+engineIO.getPrimaryLink()+"/Android/Engine/AppPrice.aspx?DUC="+config.getDUC()+"&Offset="+config.getPID();
		
		// Like thirdCrossPromotionLink, this one uses the /AndroidCms/ path.
		thirdCheckURLVersionLink = "http://"+engineIO.getPrimaryLink()+"/AndroidCms/Engine/UrlVersion.aspx?version="+engineIO.getUrlVersion()+
		"&instDate="+engineIO.getInstallationDate()+"&uses="+engineIO.getAppUsageCount()+
		"&temp1=1&temp2=2&temp3=3&temp4=4";
		
		thirdTestingPasswordUrl = "http://"+engineIO.getPrimaryLink()+"/Android/Engine/TestPwd.aspx?Pwd=";
		
		thirdAddsInfoFetchingUrl = "http://maps.adhost-three.example/Android/AppSession.aspx?pid="+config.getPID()+"&duc="+config.getDUC()+"&imei="+config.getIMEI();
		
		thirdBannerFetchingLink = "http://maps.adhost-three.example/Android/UpdateBanner.aspx?vid="+config.getBANNER_VERSION();

		// ---------------------------------------- URLs Without fallback -------------------------------------------
		
		add_request_url = "http://"+AdsHostIP+"/Android/V1/AdsReq.aspx?Duc="+config.getDUC()+"&PID="+config.getPID()+"&W=480&H=50&TotAds=2&AdsId="+config.getAdsID()+"&SessionId=999999&IMEI="+config.getIMEI();
		
		// The match ignores case, so "a814" also takes this branch; a null DUC would throw a
		// NullPointerException here, before any link below is assigned.
		if(config.getDUC().equalsIgnoreCase("A814")){   //for Samsung mobile application
			// In this branch all three fields get the same fixed store URL.
			default_migital_adds_Url = "http://www.samsungapps.com/";
			free_apps_url = "http://www.samsungapps.com/";
			more_cp_apps = "http://www.samsungapps.com/";
		}else{
			default_migital_adds_Url =  "http://scms.apphost.example/android/wap/index.aspx?param=Adsclick";
			// The chained assignment points free_apps_url and more_cp_apps at one identical
			// FreeApps URL.
			free_apps_url = more_cp_apps =  "http://scms.apphost.example/Android/Engine/FreeApps.aspx?DUC="+config.getDUC()+
			"&Offset="+config.getPID()+"&Ftype="+config.getFTYPE()+"&param=freeapps";	
		}
		
		// No secondary or third variant of this link is built.
		billinInfoLink2 =  "http://scms.apphost.example/android/download/bangodetails.aspx?pid="+config.getPID()+"&imei="+config.getIMEI()+"&os=Android";
		
		// From here every list field gets a fresh empty Vector, so anything stored by earlier
		// calls is dropped; code that kept a reference to an old Vector still sees that old one.
		Src = new Vector<String>();
		
		Link = new Vector<String>();
		
		Id = new Vector<String>();
		
		appLogo = new Vector<String>();
		
		appDesc = new Vector<String>();

		appName = new Vector<String>();
		
		appBuy = new Vector<String>();
		
		appMsg = new Vector<String>();
		
		crossPromotionBmps = new Vector<Bitmap>();

		tempAppName = new Vector<String>();
		
		tempAppLogo = new Vector<String>();
		
		tempAppDesc = new Vector<String>();

		tempAppBuy = new Vector<String>();
		
		tempAppMsg = new Vector<String>();
		
		tempCrossPromotionBmps = new Vector<Bitmap>();
		
		AppName = new Vector<String>();
		
		AppIcon =  new Vector<String>();
		
		SmallDesc =  new Vector<String>();
		
		LongDesc =  new Vector<String>();
		
		SreenShot1 =  new Vector<String>();
		
		SreenShot2 =  new Vector<String>();

}


	}

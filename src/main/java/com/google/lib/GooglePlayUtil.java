package com.google.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class GooglePlayUtil
{	
	/**
	 * Set to true only by a successful billing setup; until then BuyInventory refuses every
	 * request.
	 */
	private static boolean m_bInitFinish = false;
	/**
	 * True from BuyInventory until the purchase ends in a cancel, an error, a failed product
	 * query, a rejected identifier or the end of the notify thread; while true, new BuyInventory
	 * calls are dropped.
	 */
	private static boolean m_bBuying = false;
	private static BillingClient mBillingClient;
	private static String m_strUserID = "";
	private static String m_strUserPayload = "";
	/**
	 * A value of 1 puts m_strUserPayload in front of the order key in the developerPayload
	 * parameter; any other value sends the order key alone.
	 */
	private static int m_nNotifyType = 0;
	private static boolean m_bTest = false;

	private static int PROP_NOMANAGER_PURCHASES		=0;
	private static int PROP_MANAGER_PURCHASES		=1;	
	private static int PROP_SUBSCRIBE				=2;

	/**
	 * Base of the verification URL; when it is empty, NotifyPayResult skips the HTTP call and
	 * reports a failed purchase without consuming it.
	 */
	private static String m_strNotifyUrl = "";

	public static native void OnEventBuyInventoryResult(boolean bSuccess,String strProductId,int nResult,String strOrderId,String strExtra);	
	public static native void OnEventGooglePlayLoginSuccess(String[] strData,int nNumber);
	public static native void OnEventGooglePlayLoginFail(boolean bCancel);
	public static native void OnEventGooglePlayShopInfo(String strProductId,String strShopInfo);
	
	private static class ShopPayInfo
	{
		public String strProductId;
		public String strUserID;
		public String strPrice;
		public String strUnit;
		public String strOrderID;

	}
	
	/**
	 * Opens this app's store page through the Play Store app by pinning the intent to its package,
	 * and falls back to the web page when no activity can handle that intent.
	 */
	public static void startStore()
	{
		Context ctx = Cocos2dxActivity.getContext();		
		String strPackageName = ctx.getPackageName();
		 // Try the market url
		try 
		{
			Uri uri = Uri.parse("market://details?id=" + strPackageName);
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    intent.setPackage("com.android.vending");
		    ctx.startActivity(intent);
		}
		catch(ActivityNotFoundException e) // Market is not installed
		{
		    // Open Play store in browser
		    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + strPackageName)));
		}
	}
	
	public static void setChargeCheckUrl(int nNotifyType,String strUrl)
	{
		m_nNotifyType = nNotifyType;
		m_strNotifyUrl = strUrl;	
		
		if (strUrl.contains(".payhost.example"))
		{
			m_nNotifyType = 1;
		}
	}
	
	/**
	 * strUserID is written into the account JSON as "ID", and bTest becomes test=1 or test=0 in
	 * the notify URL.
	 */
	public static void setUserPayload(String strUserID,String strUserPayload,boolean bTest)
	{
		m_strUserID = strUserID;
		m_strUserPayload = strUserPayload;
		m_bTest = bTest;
	}
	
	/**
	 * Readiness is reported later through mBillingClientStateListener, not when this returns; if
	 * Play Store or Play services is missing, no client is built, m_bInitFinish stays false and
	 * BuyInventory refuses every request.
	 */
	public static void start(String strBase64ListKey)
	{	
		if (!isHaveGooglePlay())
		{
			System.out.println("[GooglePlay]Don`t support GooglePlay.Please check google service");
			return;
		}
		System.out.println("[GooglePlay]Start Billing Service");
		mBillingClient = BillingClient.newBuilder(Cocos2dxActivity.getContext())
							.setListener(mPurchasesUpdatedListener).enablePendingPurchases().build();


		mBillingClient.startConnection(mBillingClientStateListener);
	}
	
	
	public static void stop()
	{
	}
	
	/**
	 * Sends each in-app purchase the account still owns through OnEventPurchaseFinish, the same
	 * path a new purchase takes; only whether the list has entries is checked, not the billing
	 * result code.
	 */
	private static void queryLastPurchases()
	{		
		mBillingClient.queryPurchasesAsync(
				QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
				new PurchasesResponseListener() {
					@Override
					public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list)
					{
						System.out.println("[GooglePlay]Query Last Purchase Finish");
						if (list != null && list.size()>0)
						{
							System.out.println("[GooglePlay]Resume Last Purchase=" + list.size());
							for(Purchase purchase:list)
							{
								OnEventPurchaseFinish(purchase);
							}
						}
					}
				});
	}
	
	/**
	 * A purchase with no products or no account identifiers clears m_bBuying and goes no further.
	 */
	private static void OnEventPurchaseFinish(Purchase purchase)
	{
		if (purchase == null || purchase.getProducts() == null  || purchase.getProducts().size()==0 || purchase.getAccountIdentifiers() == null)
		{
			m_bBuying = false;
			return;
		}
		// Only the first product of a purchase is used.
		String strSkuID = purchase.getProducts().get(0).toString();
		ShopPayInfo shopInfo = new ShopPayInfo();
		
		String strAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
		// Parses the JSON built in RequestPay, e.g. {"ID":"u1","Unit":"USD","Price":"0.99"}; if
		// parsing or a cast fails, the raw string becomes the user id.
		try
		{
			JSONObject jsonObject = new JSONObject(strAccountId);
			shopInfo.strUserID = (String)jsonObject.get("ID");
			shopInfo.strUnit = (String)jsonObject.get("Unit");
			shopInfo.strPrice = (String)jsonObject.get("Price");		
		}
		catch (Exception e)
		{
			shopInfo.strUserID = strAccountId;
		}
		
		
		String strProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
		// {"Order":"k1"} gives order k1; anything that is not such JSON is used unchanged as the
		// order id.
		try
		{
			JSONObject jsonObject = new JSONObject(strProfileId);
			shopInfo.strOrderID = (String)jsonObject.get("Order");
		}
		catch (Exception e)
		{
			shopInfo.strOrderID = strProfileId;
		}
		
		System.out.println("[GooglePlay]Purchase Finish.");
		System.out.println("[GooglePlay]SkuID=" + strSkuID);
		System.out.println("[GooglePlay]AccountId=" + strAccountId);
		System.out.println("[GooglePlay]ProfileID=" + strProfileId);
		System.out.println("[GooglePlay]UserID=" + shopInfo.strUserID);
		System.out.println("[GooglePlay]Price=" + shopInfo.strPrice);
		System.out.println("[GooglePlay]Unit=" + shopInfo.strUnit);
		System.out.println("[GooglePlay]OrderID=" +shopInfo.strOrderID);

		// With notify type 1, payload "p" and order "k1", the payload sent is "pk1".
		String strCheckOrderID = shopInfo.strOrderID; 
		if (m_nNotifyType == 1)
		{
			strCheckOrderID = m_strUserPayload + shopInfo.strOrderID;
		}
		
		// Each value is percent-encoded with Uri.encode except purchase time and purchase state,
		// which are numbers.
		String strPlayCheckUrl = m_strNotifyUrl;
		strPlayCheckUrl +="?PackageName=";
		strPlayCheckUrl +=Uri.encode(purchase.getPackageName());
		strPlayCheckUrl +="&userid=";
		strPlayCheckUrl +=Uri.encode(shopInfo.strUserID);
		strPlayCheckUrl +="&test=";
		strPlayCheckUrl +=(m_bTest?"1":"0");
		strPlayCheckUrl +="&PurchaseToken=";
		strPlayCheckUrl += Uri.encode(purchase.getPurchaseToken());
		strPlayCheckUrl +="&productId=";
		strPlayCheckUrl += Uri.encode(strSkuID);
		strPlayCheckUrl +="&OrderID=";
		strPlayCheckUrl += Uri.encode(purchase.getOrderId());		
		strPlayCheckUrl +="&purchaseTime=";
		strPlayCheckUrl += purchase.getPurchaseTime();	
		strPlayCheckUrl +="&PurchaseState=";
		strPlayCheckUrl += purchase.getPurchaseState();	
		strPlayCheckUrl += "&developerPayload=";
		strPlayCheckUrl += Uri.encode(strCheckOrderID);
		
		NotifyPayResult(strPlayCheckUrl, strSkuID, shopInfo,purchase);
	}
	
	/**
	 * Verification runs on a new thread because HttpURLConnection cannot be used on the main
	 * thread. A reply containing "success" reports true and consumes the purchase. A reply
	 * containing "notfound" or "finish" consumes it without calling native code. Any other reply,
	 * including an empty one after a network error, reports false and leaves the purchase
	 * unconsumed, so queryLastPurchases returns it at the next successful setup.
	 */
	private static void NotifyPayResult(String strUrl,String strProductID,ShopPayInfo payInfo,Purchase purchase)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{				
				Looper.prepare();
				System.out.println("[GooglePlay]Nofity Url=" + strUrl);
				boolean bCheckResult = false;
				boolean bNotfNormal = false;
				if (m_strNotifyUrl != null && m_strNotifyUrl.length() != 0)
				{
					String strCheckTemp = getCheckReturnData(strUrl);
					// "success" is checked first, so a reply that contains both "success" and
					// "finish" counts as a success.
					if (strCheckTemp.indexOf("success")!=-1)
					{
						bCheckResult = true;
					}
					else if (strCheckTemp.indexOf("notfound")!=-1 || strCheckTemp.indexOf("finish")!=-1)
					{
						bNotfNormal = true;
						bCheckResult = false;
					}
				}
				
				System.out.println("[GooglePlay]Purchase Notify Result.Success="+bCheckResult+",NotFound="+bNotfNormal);
				// nResult is always 0 and the extra string is empty; only the success flag and
				// order id carry information.
				if (!bNotfNormal)
				{
					OnEventBuyInventoryResult(bCheckResult, strProductID, 0, payInfo.strOrderID, "");
				}
				
				// Consume once the server has verified or already handled the purchase
				if (bNotfNormal || bCheckResult)
				{
					handlePurchase(purchase);
				}					
				// Also runs for replayed purchases, where the flag may already be false.
				m_bBuying = false;
				// Runs what was posted to this thread so far, then ends it.
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}).start();
	}
	
	/**
	 * Sends a POST with no body to the full URL and joins the response lines, each ending in a
	 * newline. Any exception, such as an HTTP error status that makes getInputStream throw, is
	 * logged and returns what was read so far, usually "".
	 */
	private static String getCheckReturnData(String strUrl)
	{
		String strResult = "";
		try
		{
			URL url = new URL(strUrl);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null)
			{
				strResult += line + "\n";
			}
			in.close();
			System.out.println("[GooglePlay]Notify Url Result=" + strResult);
		}
		catch(Exception e)
		{
			System.out.println("[GooglePlay]Notify Url Result.error=" + e.toString());
		}
		
		return strResult;
	}
	
	/**
	 * Consumes by purchase token so the same in-app product can be bought again.
	 */
	private static void handlePurchase(Purchase purchase)
	{
		ConsumeParams consumeParams =ConsumeParams.newBuilder()
		                .setPurchaseToken(purchase.getPurchaseToken())
		                .build();

		ConsumeResponseListener listener = new ConsumeResponseListener()
		{
		    @Override
		    public void onConsumeResponse(BillingResult billingResult, String purchaseToken)
		    {
		        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
		        {
		        	
		        }
		    }
		};

		mBillingClient.consumeAsync(consumeParams, listener);
	}
	
	/**
	 * strKeyword becomes the order key stored in the profile id. The request is dropped if billing
	 * is not connected or a purchase is running; otherwise m_bBuying is set before the async
	 * query, whose outcome either clears it or leads to the billing flow.
	 */
	public static void BuyInventory(String strProductID,String strKeyword,int nIsSubs)
	{
		System.out.println("[GooglePlay]Request Buy Item="+strProductID+",Keycode="+strKeyword);
		if (!m_bInitFinish)
		{
			System.out.println("[GooglePlay]Init Not Finish");
			return;
		}
		
		if (m_bBuying)
		{
			System.out.println("[GooglePlay]Purchasing");
			return;
		}
		
		m_bBuying = true;
		QueryProductDetail(strProductID,strKeyword);
	}
	
	/**
	 * Only an OK setup marks init as done and replays owned purchases; any other result, or a
	 * disconnect, leaves m_bInitFinish unchanged.
	 */
	private static BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
		@Override
		public void onBillingSetupFinished(BillingResult billingResult)
		{
			if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK)
			{
				System.out.println("[GooglePlay]Connect Billing Success");
				m_bInitFinish = true;
				queryLastPurchases();
			}
		}

		@Override
		public void onBillingServiceDisconnected()
		{
			System.out.println("[GooglePlay]Connect Billing Fail");
		}
	};
	
	/**
	 * On OK, only the first purchase is handled, because the loop breaks after one. OK with a null
	 * list falls into the last branch; every branch that does not call OnEventPurchaseFinish
	 * clears m_bBuying.
	 */
	private static PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener()
	{
		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
		{
			if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && purchases != null)
			{
				System.out.println("[GooglePlay]Purchase Result[Success]");
				for (Purchase purchase : purchases)
				{
					OnEventPurchaseFinish(purchase);
					break;
				}
			}
			else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
			{				
				System.out.println("[GooglePlay]Purchase Result[Cancel]");
				m_bBuying = false;
			}
			else
			{
				System.out.println("[GooglePlay]Purchase Result[Other]");
				m_bBuying = false;
			}
		}
	};
	
	/**
	 * Queries one INAPP product by id; a failed query or an empty list clears m_bBuying, and on
	 * success only the first detail goes to RequestPay.
	 */
	private static void QueryProductDetail(String strProductID,final String strKeyCode)
	{
		QueryProductDetailsParams queryProductDetailsParams =
			    QueryProductDetailsParams.newBuilder()
			        .setProductList(
			            ImmutableList.of(
			                QueryProductDetailsParams.Product.newBuilder()
			                    .setProductId(strProductID)
			                    .setProductType(BillingClient.ProductType.INAPP)
			                    .build()))
			        .build();


			mBillingClient.queryProductDetailsAsync(
			    queryProductDetailsParams,
			    new ProductDetailsResponseListener()
			    {
			        @Override
			        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList)
			        {
			        	if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK)
						{
							if (productDetailsList != null && productDetailsList.size()>0)
							{
								System.out.println("[GooglePlay]Query Product Success.keyword=" + strKeyCode);
								ProductDetails productDetails = productDetailsList.get(0);
								RequestPay(productDetails,strKeyCode);
							}
							else
							{
								System.out.println("[GooglePlay]Not Found Product Detail");
								m_bBuying = false;
							}
						}
			        	else
			        	{
			        		System.out.println("[GooglePlay]Query Product Fail");
			        		m_bBuying =false;
			        	}
			        }
			    });
	}
	
	/**
	 * An empty key ends the purchase at once. The price is converted from micros to two decimals,
	 * so 990000 micros gives "0.99".
	 */
	private static void RequestPay(ProductDetails productDetails,String strKeyCode)
	{
		System.out.println("[GooglePlay]RequestPay");
		if (strKeyCode.length() == 0)
		{
			m_bBuying = false;
			return;
		}
		
		String strAccountPayLoad = "";
		// If the product has no one-time offer details, the call throws, the catch leaves
		// strAccountPayLoad empty, and the empty check below ends the purchase.
		try
		{
			JSONObject jsonObject = new JSONObject();			
			jsonObject.put("ID", m_strUserID);
			ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
					productDetails.getOneTimePurchaseOfferDetails();
			jsonObject.put("Unit", oneTimePurchaseOfferDetails.getPriceCurrencyCode());
			jsonObject.put("Price", String.format("%.2f",oneTimePurchaseOfferDetails.getPriceAmountMicros()/1000000.0));
			strAccountPayLoad = jsonObject.toString();
		}
		catch (Exception e)
		{
		}
		
		String strProfileId = "";
		try
		{
			JSONObject jsonObject = new JSONObject();			
			jsonObject.put("Order", strKeyCode);
			strProfileId = jsonObject.toString();			
		}
		catch (Exception e)
		{
		}
		
        // Both identifiers must be non-empty and at most 64 characters.
        // {"ID":"","Unit":"USD","Price":"0.99"} is already 37 characters, so a plain user id of up
        // to 27 characters fits. {"Order":""} is 12 characters, leaving room for a 52-character
        // key.
        if (strAccountPayLoad.length() == 0)
        {
        	System.out.println("[GooglePlay]setObfuscatedAccountId Empty.");
        	m_bBuying = false;
        	return;
        }
		
        if (strAccountPayLoad.length() > 64)
        {
        	System.out.println(String.format("[GooglePlay]setObfuscatedAccountId data=%s[%d]", strAccountPayLoad,strAccountPayLoad.length()));
        	System.out.println("[GooglePlay]setObfuscatedAccountId Fail.This identifier is limited to 64 characters");
        	m_bBuying = false;
        	return;
        }

        if (strProfileId.length() == 0)
        {
        	System.out.println("[GooglePlay]setObfuscatedProfileId Empty.");
        	m_bBuying = false;
        	return;
        }
        
        if (strProfileId.length() > 64)
        {
        	System.out.println(String.format("[GooglePlay]setObfuscatedProfileId data=%s[%d]", strProfileId,strProfileId.length()));
        	System.out.println("[GooglePlay]setObfuscatedProfileId Fail.This identifier is limited to 64 characters");
        	m_bBuying = false;
        	return;
        }
        
        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(productDetails)
                                .build()
                );

        // The two identifiers built above come back on the purchase, where OnEventPurchaseFinish
        // parses them.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(strAccountPayLoad)
                .setObfuscatedProfileId(strProfileId)
                .build();
        
        System.out.println("[GooglePlay]Request Pay.");
        System.out.println(String.format("[GooglePlay]AccountId=%s[%d]", strAccountPayLoad,strAccountPayLoad.length()));
        System.out.println(String.format("[GooglePlay]ProfileId=%s[%d]", strProfileId,strProfileId.length()));

        // The returned BillingResult is not checked; the outcome arrives in
        // mPurchasesUpdatedListener.
        mBillingClient.launchBillingFlow(Cocos2dxHelper.getActivity(), billingFlowParams);        
	}
	
	/**
	 * Support requires both the Play Store and the Play services package names among the installed
	 * packages the system lists.
	 */
	private static boolean isHaveGooglePlay()
	{
		boolean bSupport = false;
		List<PackageInfo> packages = Cocos2dxActivity.getContext().getPackageManager().getInstalledPackages(0);
        List<String> allList = new ArrayList<String>();
        if (packages != null)
		{
			for(int i = 0;i<packages.size();i++)
			{
				PackageInfo packageInfo = packages.get(i);
				allList.add(packageInfo.packageName);
			}		
		}
		if(allList.contains("com.android.vending") && allList.contains("com.google.android.gms"))
		{
			bSupport =true;
		}			
		
		return bSupport;
	}
	
	
	/**
	 * Asks for id, profile and email. The result comes back to the host activity, which has to
	 * pass it to OnEventActivityResult for the sign-in to complete.
	 */
	public static void RequestLogon()
	{
		System.out.println("[GooglePlay]Request Logon");
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestId()
				.requestProfile()
				.requestEmail()
				.build();
		GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(Cocos2dxActivity.getContext(), gso);
		Intent signInIntent = googleSignInClient.getSignInIntent();
	    Cocos2dxHelper.getActivity().startActivityForResult(signInIntent, 10001);
	}
	
	/**
	 * Only request code 10001, the one RequestLogon uses, is handled; other codes are ignored.
	 */
	public static void OnEventActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 10001:
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
		    handleSignInResult(task);
			break;
		}
	}
	
	/**
	 * A null task, or an ApiException other than a cancel, reports failure with false, and a
	 * cancel reports true.
	 */
	private static void handleSignInResult(Task<GoogleSignInAccount> completedTask)
	{
		System.out.println("[GooglePlay]Request Logon Result");
		if (completedTask == null)
		{
			OnEventGooglePlayLoginFail(false);
			return;
		}
		
	    try
	    {
	      GoogleSignInAccount account = completedTask.getResult(ApiException.class);
	      String strName = account.getDisplayName();
	      String strUserID = account.getId();
	      String strEmail = account.getEmail();
	      // A null name or email is sent as "", so native code never receives null for these
	      // fields.
	      if (strName == null)
	      {
	    	  strName = "";
	      }
	      
	      if (strEmail == null)
	      {
	    	  strEmail = "";
	      }
	      
	      // The array has ten slots, but the count passed is 5: id, name, email, an empty string
	      // and "0".
	      String []Result = new String[10];
	      Result[0] = strUserID;
	      Result[1] = strName;
	      Result[2] = strEmail;
	      Result[3] = "";
	      Result[4] = "0";	      
	      OnEventGooglePlayLoginSuccess(Result, 5);
	    }
	    catch (ApiException e)
	    {
	      // The ApiException status code indicates the detailed failure reason.
	      // Please refer to the GoogleSignInStatusCodes class reference for more information.
	      OnEventGooglePlayLoginFail(e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
	    }
	}
	
}

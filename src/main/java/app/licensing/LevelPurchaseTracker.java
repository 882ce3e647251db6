/*
 * Tracks which of three paid difficulty levels are unlocked and starts their purchases through an
 * AppConst billing client built from the host's app. The constructor creates the client with the
 * three level product ids and then registers observers. Purchase-state results set the matching
 * flag, revocation lists clear flags, and restore requests call restorePurchases. Each flag change
 * is followed by refreshHost, so the host BrainMode redraws its results. Flags start false and
 * change only through these observers.
 */
package app.licensing;

import android.content.Context;

import com.ralderio.lingoaze.BrainMode;
import com.ralderio.lingoaze.LgActivityMain;
import com.ralderio.lingoaze.LgApp;

import billing.AppConst;
import storage.StateStore;

public class LevelPurchaseTracker 
{  

	  /*  IAP Products:
	   * lg_iap_lev_ge_mid
	   * lg_iap_lev_ge_hard
	   * lg_iap_lev_ge_expert
	   */   
  
	  static final String publicKey = LicenseKeys.publicKey();
	
	  final StateStore stateStore = new StateStore();
	  boolean initialized = false; 
	  boolean connected = false;
	  
	  private boolean midUnlocked = false;
	  private boolean hardUnlocked = false;
	  private boolean expertUnlocked = false; 

	  private BrainMode host;
	  final AppConst billingClient;
  
	  public LevelPurchaseTracker(BrainMode hostPartner){
		    this.host = hostPartner;
		    // host must be assigned before this line, and both host and host.getApp() must be
		    // non-null. Otherwise getBilling().getApplicationRef() throws.
		    billingClient = AppConst.create(getBilling().getApplicationRef(), getLevelSkus(), new String[] {}, new String[] {});
		    
		    // These registrations must come after billingClient is assigned, because each one
		    // reads it.
		    observeOwnedLevels();
		    observeRestoreRequests();
	  		observeLevelPurchases();
	  }
	  
	  
	  /**
	   * Returns null when there is no host or no app, and launchPurchase passes that null straight
	   * on to billingClient.purchase.
	   */
	  private LgActivityMain getActivity() {
		  if (getBilling() != null)
			  return getBilling().getActivityRef();
		  else 
			  return null;
	  }
	  
	  /**
	   * A result reaches an unlock flag only for the three ids in getLevelSkus, because only those
	   * have purchase-state observers.
	   */
	  private void launchPurchase(String productId) { 
		 billingClient.purchase(getActivity(),productId);
	  }
	  
	  private void setExpertUnlocked(boolean paid) {
		    expertUnlocked = paid;
		    }
	  private void setHardUnlocked(boolean paid) {
		 	 hardUnlocked = paid;
		   }
	  private void setMidUnlocked(boolean paid) {
	    midUnlocked = paid;
	    }
	  
	 
    // Every level reported in this list is locked again.
    private void observeOwnedLevels() {
	    billingClient.getRevokedProducts().observe( ownedProductIds  -> {
		    for (String sku: ownedProductIds){
		    	switch (sku){
		        case "lg_iap_lev_ge_mid" : setMidUnlocked(false); break;
		        case "lg_iap_lev_ge_hard" : setHardUnlocked(false); break;
		        case "lg_iap_lev_ge_expert" : setExpertUnlocked(false); break;
		    	} }  
		    // The host is refreshed once per delivered list, after all entries are handled, and
		    // ids outside the three cases are skipped.
		    refreshHost();
		    });
	    }
    
    
    private void observeLevelPurchases() {
	    // Each result both grants and removes access: true unlocks the level and false locks it
	    // again.
	    billingClient.getPurchaseState("lg_iap_lev_ge_mid").observe( result -> { setMidUnlocked( result ); refreshHost(); });
	    billingClient.getPurchaseState("lg_iap_lev_ge_hard").observe( result -> { setHardUnlocked( result ); refreshHost(); });
	    billingClient.getPurchaseState("lg_iap_lev_ge_expert").observe( result -> { setExpertUnlocked( result ); refreshHost(); });
	}

	  private void observeRestoreRequests() {
	  // The emitted value is ignored, so any emission starts a restore.
	  billingClient.getRestoreRequests().observe( result -> {   restorePurchases(); }); 
	  }

  
	
	  /**
	   * A new array is built on every call, and the constructor passes it to AppConst.create as
	   * the product list.
	   */
	  private static String[] getLevelSkus() {
	    return new String[] { "lg_iap_lev_ge_mid", "lg_iap_lev_ge_hard", "lg_iap_lev_ge_expert" };
    }
	  
	/**
	 * With no host this does nothing, but the flags have already been updated.
	 */
	private void refreshHost() {
	  if (getHost() != null)
	    getHost().showResults();		
    }
	
	public void purchaseExpertLevel() {
		launchPurchase("lg_iap_lev_ge_expert");
	}

	public void purchaseHardLevel() {
		launchPurchase("lg_iap_lev_ge_hard");	
	}

	public void purchaseMidLevel() {
		launchPurchase("lg_iap_lev_ge_mid");
	}
	
  public boolean isExpertLevelUnlocked() {
		    return expertUnlocked;
		    }
  public boolean isHardLevelUnlocked() {
		    return hardUnlocked;
		    }
  public boolean isMidLevelUnlocked() {
		    return midUnlocked;
		    }
	
	
	public void attachContext(Context applicationContext) {
	}	
	

  /**
   * Returns the host's LgApp, or null when no host is set; the constructor and getActivity both
   * reach the billing app through it.
   */
  public LgApp getBilling() {
    if ( getHost() != null)
	  return  getHost().getApp();
    else
  	  return null;
    }


  public BrainMode getHost() {
    return host;
    }

/**
 * Unlock flags are not touched here; they change only when the observers registered in the
 * constructor fire.
 */
public void restorePurchases() {
	billingClient.restorePurchases(); 
}
  
}

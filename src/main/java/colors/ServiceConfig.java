/*
 * Plain holder of service identifiers and switches, all public and mutable. The constructor fills
 * every string with a fixed default, turns logging and analytics on, and turns debug and sandbox
 * off.
 */
package colors;

public class ServiceConfig {
   public String accessToken;
   public String appId;
   public String appKey;
   public String appSecret;
   public boolean analyticsEnabled;
   public String clientId;
   public boolean debugMode;
   public boolean loggingEnabled;
   public String merchantId;
   public String partnerId;
   public String secondaryId;
   public boolean sandboxMode;

   public ServiceConfig() {
      this.appId = "YOUR_APP_ID";
      this.appSecret = "YOUR_APP_SECRET";
      this.merchantId = "YOUR_MERCHANT_ID";
      this.appKey = "YOUR_APP_KEY";
      this.partnerId = "YOUR_PARTNER_ID";
      this.accessToken = "YOUR_ACCESS_TOKEN";
      this.clientId = "YOUR_CLIENT_ID";
      this.secondaryId = "YOUR_SECONDARY_ID";
      this.debugMode = false;
      this.loggingEnabled = true;
      this.analyticsEnabled = true;
      this.sandboxMode = false;
   }
}

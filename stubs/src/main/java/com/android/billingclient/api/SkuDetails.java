// Stand-in for Google Play Billing 2.x/3.x's SkuDetails (the served 4.x lacks Purchase.getSku): a product's
// details, only named by the app.
package com.android.billingclient.api;

public class SkuDetails {
}

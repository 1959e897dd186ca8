/*
 * Purchase data model that adds one QYPurchaseInfo value, stored and returned unchanged by its
 * setter and getter, to the fields inherited from QiyiComBuyData.
 */
package org.velreren.android.corejar.model.tkcloud;

import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.android.corejar.model.QiyiComBuyData;

public class TkCloudBuyData extends QiyiComBuyData {

	private QYPurchaseInfo mCloudTicketFloat;
	
	public void setCloudTicketFloat(QYPurchaseInfo cloudTicketFloat){
		mCloudTicketFloat = cloudTicketFloat;
	}
	public  QYPurchaseInfo getCloudTicketFloat(){
		return mCloudTicketFloat;
	}
}

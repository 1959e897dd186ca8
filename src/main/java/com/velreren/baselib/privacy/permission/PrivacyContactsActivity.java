/*
 * Opens the system picker over phone entries when created. When destroyed, it broadcasts the
 * contact held in contactName and contactNumber to receivers in its own package, together with a
 * success flag.
 */
package com.velreren.baselib.privacy.permission;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.velreren.baselib.privacy.R;

public class PrivacyContactsActivity extends FragmentActivity {
   private String contactName;
   private String contactNumber;

   private void pickContact() {
      // Registered from onCreate, before the activity is started, which registerForActivityResult
      // requires.
      ActivityResultLauncher<Intent> activityResultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
         public void onActivityResult(ActivityResult result) {
         }
      });
      // PICK on the phone data URI asks the user to choose a phone entry.
      activityResultLauncher.launch(new Intent("android.intent.action.PICK", ContactsContract.CommonDataKinds.Phone.CONTENT_URI));
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_layout_scene_permission);
      this.pickContact();
   }

   protected void onDestroy() {
      super.onDestroy();

      // setPackage keeps the broadcast inside this app's own receivers.
      Intent contactIntent = new Intent("qiyi.receiver.contact.listener");
      contactIntent.setPackage(this.getPackageName());
      // Either field counts as success. For example, a name with no number still sends result
      // true.
      if (!TextUtils.isEmpty(this.contactName) || !TextUtils.isEmpty(this.contactNumber)) {
         contactIntent.putExtra("key_contact_name", this.contactName);
         contactIntent.putExtra("key_contact_ph_number", this.contactNumber);
         contactIntent.putExtra("key_contact_result", true);
      } else {
         // With no contact, both text extras are empty strings rather than null, and the flag is
         // false.
         contactIntent.putExtra("key_contact_name", "");
         contactIntent.putExtra("key_contact_ph_number", "");
         contactIntent.putExtra("key_contact_result", false);
      }

      this.sendBroadcast(contactIntent);
   }
}

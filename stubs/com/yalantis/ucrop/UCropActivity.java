// Stand-in for uCrop's com.yalantis.ucrop.UCropActivity (the crop screen of PictureSelector's
// ucrop module, not served here). The app only checks for it by type (KPTaskArrow), so it is a
// plain activity.
package com.yalantis.ucrop;

import androidx.appcompat.app.AppCompatActivity;

public class UCropActivity extends AppCompatActivity {
}

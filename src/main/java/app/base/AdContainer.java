package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of every screen; the ad listeners and the fragments take their host as this type.
 */
public class AdContainer extends AppCompatActivity {
}

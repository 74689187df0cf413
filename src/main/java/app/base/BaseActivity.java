package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the AppCompat screens of the document-upload flow. It adds nothing of its own: its
 * subclasses use the standard activity calls (onCreate, setContentView, findViewById,
 * onBackPressed).
 */
public class BaseActivity extends AppCompatActivity {
}

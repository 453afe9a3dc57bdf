// Stand-in for the support AppCompatActivity under its shortened name c (MainActivity, MyVideoListActivity).
package android.support.v7.app;

public class c extends AppCompatActivity {
}

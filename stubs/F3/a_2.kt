// Stand-in for the activity base that Hilt's generated MainActivity parent extends.
package F3

import androidx.appcompat.app.AppCompatActivity

abstract class a_2 : AppCompatActivity()

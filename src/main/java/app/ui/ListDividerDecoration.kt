package app.ui

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** The divider between rows of the recipe lists; callers set its drawable. */
class ListDividerDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)

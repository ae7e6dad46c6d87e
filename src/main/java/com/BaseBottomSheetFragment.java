package com;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the app's bottom sheets (song, folder and queue options, player choice).
 */
public class BaseBottomSheetFragment extends BottomSheetDialogFragment {
}

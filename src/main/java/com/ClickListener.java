package com;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The _ViewBinding classes' click listener: ButterKnife's DebouncingOnClickListener (subclasses
 * implement doClick) under the name they use.
 */
public abstract class ClickListener extends DebouncingOnClickListener {
}

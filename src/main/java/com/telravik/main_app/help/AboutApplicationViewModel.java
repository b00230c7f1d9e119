package com.telravik.main_app.help;

import androidx.lifecycle.ViewModel;

/**
 * Holds no state or logic for the about screen.
 */
public class AboutApplicationViewModel extends ViewModel {
}

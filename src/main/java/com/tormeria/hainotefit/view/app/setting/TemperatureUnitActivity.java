package com.tormeria.hainotefit.view.app.setting;

import com.tormeria.commonui.SimplePageActivity;

/**
 * The temperature unit screen (route /appPage/temperatureUnit), plainest form.
 */
public class TemperatureUnitActivity extends SimplePageActivity {
}

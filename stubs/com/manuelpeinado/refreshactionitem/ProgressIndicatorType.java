// Stand-in for com.manuelpeinado.refreshactionitem.ProgressIndicatorType.
package com.manuelpeinado.refreshactionitem;

public enum ProgressIndicatorType {
    DETERMINATE, INDETERMINATE
}

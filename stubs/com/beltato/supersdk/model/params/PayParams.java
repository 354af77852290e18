// Stands in for the host super SDK's pay parameters.
package com.beltato.supersdk.model.params;

public class PayParams {
    // TODO(#7)
}

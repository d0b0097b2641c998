// Stand-in for the camera SDK's event listener.
package com.icatch.wificam.customer;

import com.icatch.wificam.customer.type.ICatchEvent;

public interface ICatchWificamListener {
    void eventNotify(ICatchEvent event);
}

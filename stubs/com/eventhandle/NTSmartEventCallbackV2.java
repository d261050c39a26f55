// Stand-in for the Daniu SmartPlayer SDK's event callback (com.eventhandle), a native and
// proprietary player that is not served: told what the player does, by event id.
package com.eventhandle;

public interface NTSmartEventCallbackV2 {

    void onNTSmartEventCallbackV2(long handle, int id, long param1, long param2, String param3, String param4, Object param5);
}

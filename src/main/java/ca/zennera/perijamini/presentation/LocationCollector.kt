/*
 * Forwards each location sample, or null, from the tracker flow into the service's
 * currentLocation.
 */
package ca.zennera.perijamini.presentation

import kotlinx.coroutines.flow.FlowCollector
import model.SignalSample

internal class LocationCollector(private val service: DataTransferService) : FlowCollector<SignalSample?> {
    override suspend fun emit(value: SignalSample?) {
        DataTransferService.setCurrentLocation(service, value)
    }
}

/*
 * Tests CountryViewModel with a stub CountryRepository that records every submitted value in sent
 * and always returns the given Result, together with the real SensitiveDataValidator and the
 * application context.
 */
package app

import o.SensitiveDataType
import o.SensitiveDataValidator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CountryViewModelTest {

    private val sent = mutableListOf<String>()

    /**
     * Each checkInput call appends its value to sent, so a test sees exactly what reached the
     * repository.
     */
    private fun viewModel(answer: Result) = CountryViewModel(object : CountryRepository {
        override suspend fun checkInput(value: String, type: SensitiveDataType): Result {
            sent.add(value)
            return answer
        }
    }, SensitiveDataValidator(), RuntimeEnvironment.getApplication())

    /** "Name (Native)" rows split into both names, and each new initial letter starts a header. */
    @Test
    fun countryRowsSplitNamesUnderLetterHeaders() {
        val countries = viewModel(Result.Response.Success).countries.value
        // The list opens with the header for A, before any country row.
        assertEquals(CountryViewModel.CountryListItemHeader("A"), countries[0])
        val france = countries.filterIsInstance<CountryViewModel.CountryData>().first { it.countryCode == "FR" }
        assertEquals("France", france.englishName)
        assertEquals("Français", france.nativeName)
        assertEquals("+33", france.dialCode)
    }

    /** A phone number goes out with the dial code in front, and a server "item_too_short" shows the phone minimum. */
    @Test
    fun phoneIsSentWithDialCodeAndRejectionMapsToLimit() {
        val vm = viewModel(Result.Response.Failure.Rejected("item_too_short"))
        vm.inputType = SensitiveDataType.PHONE
        vm.selectedCountry.value = vm.countries.value.filterIsInstance<CountryViewModel.CountryData>().first { it.countryCode == "DE" }
        // The space is dropped and DE's dial code 49 is put in front, which gives 49301234567 with
        // no plus sign.
        vm.input.value = "30 1234567"
        vm.onSubmit()
        assertEquals(listOf("49301234567"), sent)
        // The rejection code item_too_short becomes ItemTooShort carrying the phone minimum of 7.
        assertEquals(InputState.Error.ItemTooShort(7), vm.validationState.value)
    }
}

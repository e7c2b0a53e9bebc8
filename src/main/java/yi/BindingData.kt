package yi

/** What a list adapter hands each row holder it creates (the general-settings rows only pass it on). */
interface BindingData

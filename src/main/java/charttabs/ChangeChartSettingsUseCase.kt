package charttabs

/** Changes the chart settings (type, candle size, indicators) of a chart tab; the chart helper holds one. */
interface ChangeChartSettingsUseCase

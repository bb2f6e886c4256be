-- Base catalog rows of the platform stand-in database (others add the rest).
INSERT INTO tmonedaid (cmoneda, numerodecimales) VALUES ('USD', 2);

INSERT INTO tfrecuenciaid (cfrecuencia, descripcion, numerodias) VALUES (1, 'MENSUAL', 30);
INSERT INTO tfrecuenciaid (cfrecuencia, descripcion, numerodias) VALUES (3, 'TRIMESTRAL', 90);
INSERT INTO tfrecuenciaid (cfrecuencia, descripcion, numerodias) VALUES (6, 'SEMESTRAL', 180);
INSERT INTO tfrecuenciaid (cfrecuencia, descripcion, numerodias) VALUES (12, 'ANUAL', 360);

INSERT INTO tgrupobalanceid (cgrupobalance, suma) VALUES ('1', 'D');
INSERT INTO tgrupobalanceid (cgrupobalance, suma) VALUES ('4', 'C');

INSERT INTO trelacionproductoid (crelacionproducto, csubsistema, esprincipal) VALUES ('APR', '14', '1');

-- Accounting catalog of subsystem 14. The events post the engine's transactions 14.4001-4006.01;
-- the construction activation (14.1003.01) posts its items 1 and 2 in its own transaction.
INSERT INTO teventossubsistema (cpersona_compania, csubsistema, cevento, csubsistema_transaccion, ctransaccion, versiontransaccion, rubro) VALUES
(1, '14', 'INGRESO_ACTIVOS_FIJOS', '14', '4001', '01', 1),
(1, '14', 'CALCULO_DEPRECIACION_AF', '14', '4002', '01', 1),
(1, '14', 'CAMBIO_OFICINA_ACTIVOS_FIJOS', '14', '4003', '01', 1),
(1, '14', 'CALCULO_DEPRECIACION_BNU', '14', '4004', '01', 1),
(1, '14', 'APPLIED_DEPRECIATION', '14', '4005', '01', 1),
(1, '14', 'INACTIVE_DEPRECIATION', '14', '4006', '01', 1);

-- codigocontable: the ledger account of the item's category and balance group.
INSERT INTO tdefinicionrubros (csubsistema, ctransaccion, versiontransaccion, rubro, categoria, cgrupobalance, debitocredito, rubro_par, codigocontable) VALUES
('14', '4001', '01', 1, 'ASSET', '1', 'D', NULL, '160101'),
('14', '4002', '01', 1, 'DEPACF', '4', 'D', 2, '450101'),
('14', '4002', '01', 2, 'DEPACF', '1', 'C', 1, '169901'),
('14', '4003', '01', 1, 'ASSET', '1', 'C', 2, '160101'),
('14', '4003', '01', 2, 'ASSET', '1', 'D', NULL, '160101'),
('14', '4003', '01', 3, 'DEPACF', '1', 'D', 4, '169901'),
('14', '4003', '01', 4, 'DEPACF', '1', 'C', NULL, '169901'),
('14', '4003', '01', 5, 'DEPACF', '4', 'C', 6, '450101'),
('14', '4003', '01', 6, 'DEPACF', '4', 'D', NULL, '450101'),
('14', '4004', '01', 1, 'DEPBNU', '1', 'C', 2, '169902'),
('14', '4004', '01', 2, 'DEPBNU', '4', 'D', 1, '450102'),
('14', '4005', '01', 1, 'DEPACF', '1', 'D', NULL, '169901'),
('14', '4006', '01', 1, 'DEPACF', '4', 'D', 2, '450101'),
('14', '4006', '01', 2, 'ASSET', '1', 'C', NULL, '160101'),
('14', '1003', '01', 1, 'ASSET', '1', 'D', NULL, '160101'),
('14', '1003', '01', 2, 'ASSET', '1', 'C', NULL, '160101');

-- Category groups: balance type (ACC = accrual), amount origin of the provision, provision bounds.
INSERT INTO tgrupocategoriasubsistema (cpersona_compania, csubsistema, categoria, cgrupobalance, fhasta, origenmontocalculo, ctiposaldocategoria, provisionadesde, provisionahasta) VALUES
(1, '14', 'ASSET', '1', '2999-12-31', NULL, 'SAL', NULL, NULL),
(1, '14', 'ASTDBJ', '4', '2999-12-31', NULL, 'SAL', NULL, NULL),
(1, '14', 'BNUINS', '1', '2999-12-31', NULL, 'SAL', NULL, NULL),
(1, '14', 'DEPACF', '1', '2999-12-31', 'CUO', 'ACC', 'FIN', 'FPA'),
(1, '14', 'DEPACF', '4', '2999-12-31', NULL, 'SAL', NULL, NULL),
(1, '14', 'DEPBNU', '1', '2999-12-31', 'CUO', 'ACC', 'FIN', 'FPA'),
(1, '14', 'DEPBNU', '4', '2999-12-31', NULL, 'SAL', NULL, NULL);

INSERT INTO ttransaccionesprovision (cpersona_compania, csubsistema, ctransaccion, versiontransaccion) VALUES (1, '14', '4002', '01');
